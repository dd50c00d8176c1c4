/*
 * Plain data holder for one device entry: three text fields, two long timestamps and a flag, each
 * read and written through an unchecked accessor, so null strings and zero times are stored and
 * returned unchanged.
 */
package com.beltevik.sdk.usercenter.model;

public class CenterDeviceModel {
	private String address;
	private long createTime;
	private String deviceModel;
	private String deviceName;
	private String imei;
	private long lastLoginTime;
	/**
	 * The flag's accessors are isLocalDevice and setLocalDevice, so JavaBeans-style introspection
	 * sees a property named localDevice rather than isLocalDevice.
	 */
	private boolean isLocalDevice;

	public String getAddress() {
		return address;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getImei() {
		return imei;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public boolean isLocalDevice() {
		return isLocalDevice;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLocalDevice(boolean isLocalDevice) {
		this.isLocalDevice = isLocalDevice;
	}

}
