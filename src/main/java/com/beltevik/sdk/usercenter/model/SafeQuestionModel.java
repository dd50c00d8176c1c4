package com.beltevik.sdk.usercenter.model;

import java.util.List;

/**
 * The reply of /security/getQuestion.do; data[0] is the bound question id.
 */
public class SafeQuestionModel {
	private int code;
	private List<String> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

}
