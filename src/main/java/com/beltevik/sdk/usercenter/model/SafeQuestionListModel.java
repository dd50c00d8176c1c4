/*
 * Envelope of the question list reply: a numeric code and a list of id and question pairs.
 */
package com.beltevik.sdk.usercenter.model;

import java.util.List;

/**
 * The reply of /security/getAllQuestions.do; question id n is at index n-1.
 */
public class SafeQuestionListModel {
	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One selectable question: its numeric id and its display text.
	 */
	public static class DataBean {
		private int id;
		private String question;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getQuestion() {
			return question;
		}

		public void setQuestion(String question) {
			this.question = question;
		}
	}

}
