/*
 * Carries three values for a home screen, an int, a boolean and a text amount, through plain
 * accessors that store whatever they are given.
 */
package com.beltevik.sdk.usercenter.model;

public class CenterHomeData {
	private int identSecurity;
	private boolean identInformation;
	/**
	 * The amount is kept as a String, so no parsing, rounding or number format is applied here.
	 */
	private String money;

	public int getIdentSecurity() {
		return identSecurity;
	}

	public String getMoney() {
		return money;
	}

	public boolean isIdentInformation() {
		return identInformation;
	}

	public void setIdentInformation(boolean identInformation) {
		this.identInformation = identInformation;
	}

	public void setIdentSecurity(int identSecurity) {
		this.identSecurity = identSecurity;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
