/*
 * Plain bean for one order, the element type of OrderListModel's data list; unset numbers stay 0
 * and the product name stays null.
 */
package com.beltevik.sdk.usercenter.model;

/**
 * One order of /account/getOrder.do; createTime in seconds, amount in cents, status 200 or 2 = paid.
 */
public class CenterOrderModel {
	private int id;
	private long createTime;
	private String productName;
	/**
	 * A whole number of cents held in a long, e.g. 1999 stands for 19.99.
	 */
	private long amount;
	/**
	 * Paid can arrive as either code, so a paid check must accept both 200 and 2.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
