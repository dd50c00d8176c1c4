/*
 * Envelope of the order list reply: a numeric code and the list of CenterOrderModel rows, which
 * stays null if never set.
 */
package com.beltevik.sdk.usercenter.model;

import java.util.List;

/**
 * The reply of /account/getOrder.do.
 */
public class OrderListModel {
	private int code;
	private List<CenterOrderModel> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<CenterOrderModel> getData() {
		return data;
	}

	public void setData(List<CenterOrderModel> data) {
		this.data = data;
	}

}
