/*
 * Holds one network reply: a data string plus an error number and error text, each reachable under
 * two accessor names.
 */
package com.beltevik.sdk.usercenter.model;

public class NetReturnModel {

	private String data;
	private int errno;
	private String errinfo;

	/**
	 * getCode/setCode and getErrno/setErrno read and write the same errno field, just as
	 * getMsg/setMsg and getErrinfo/setErrinfo share errinfo.
	 */
	public int getCode() {
		return errno;
	}

	public String getData() {
		return data;
	}

	public String getErrinfo() {
		return errinfo;
	}

	public int getErrno() {
		return errno;
	}

	public String getMsg() {
		return errinfo;
	}

	public void setCode(int code) {
		errno = code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setErrinfo(String errinfo) {
		this.errinfo = errinfo;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public void setMsg(String msg) {
		errinfo = msg;
	}

	@Override
	public String toString() {
		// The labels code and msg match the alias accessors, not the field names.
		return "NetReturnModel [code=" + errno + ", msg=" + errinfo + ",data=" + data + "]";
	}

}
