/*
 * Pairs an int length with a String result; nothing checks that len matches res's length.
 */
package com.beltevik.sdk.usercenter.model;

public class SoMedel {
	private int len;
	private String res;

	public int getLen() {
		return len;
	}

	public String getRes() {
		return res;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setRes(String res) {
		this.res = res;
	}

}
