/*
 * Envelope of the order information reply: a numeric code, a message and one nested DataBean with
 * the order's fields. The bean does no checking, so a data field that was never set stays null and
 * callers must test it before reading the order.
 */
package com.beltevik.sdk.usercenter.model;

/**
 * The reply of /account/OrderInformation.do.
 */
public class OrderDetailModel {
	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Order fields of the reply; the amount and both times are longs, while the pay method, trade
	 * number and order type are text.
	 */
	public static class DataBean {
		private long amount;
		private String productName;
		/**
		 * Status is a bare int; its codes are not mapped here.
		 */
		private int status;
		private String gameName;
		private long createTime;
		/**
		 * finishTime is separate from createTime and stays 0 when never set.
		 */
		private long finishTime;
		private String payMethod;
		private String outTradeNo;
		private String orderType;

		public long getAmount() {
			return amount;
		}

		public void setAmount(long amount) {
			this.amount = amount;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(long finishTime) {
			this.finishTime = finishTime;
		}

		public String getPayMethod() {
			return payMethod;
		}

		public void setPayMethod(String payMethod) {
			this.payMethod = payMethod;
		}

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		public String getOrderType() {
			return orderType;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}
	}

}
