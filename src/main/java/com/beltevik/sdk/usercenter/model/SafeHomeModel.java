/*
 * Records three independent binding flags, each false by default until its setter is called.
 */
package com.beltevik.sdk.usercenter.model;

public class SafeHomeModel {
	private boolean bindEmail;
	private boolean bindQuestion;
	private boolean bindMobile;

	public boolean isBindEmail() {
		return bindEmail;
	}

	public boolean isBindMobile() {
		return bindMobile;
	}

	public boolean isBindQuestion() {
		return bindQuestion;
	}

	public void setBindEmail(boolean bindEmail) {
		this.bindEmail = bindEmail;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public void setBindQuestion(boolean bindQuestion) {
		this.bindQuestion = bindQuestion;
	}

}
