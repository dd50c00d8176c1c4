/*
 * Envelope of one analytics upload: device and app fields plus a list of record strings in data.
 * PostDateTable.changePostDataModel fills the device and app fields from a stored row, and the
 * static gameArea supplies the area whenever a row has none. Because keys follow getters, the area
 * goes out under the key gameArea, and setArea has no getter of its own name.
 */
package com.weltazo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of one upload: device and app fields, then the event records in data. fastjson
 * writes the getters as its keys.
 */
public class PostDateModel {

    /** Game area from setGameServer; used when the record's own area is not set. */
    public static String gameArea = "";

    /**
     * Per-record area, read only through getGameArea. It falls back to the static gameArea when
     * this is null or empty.
     */
    private String area;
    private String appId;
    private int platform;
    private String channelId;
    /**
     * Filled from the row's mapVersion, not from a field of the same name.
     */
    private String packageId;
    private String apkVersion;
    private String sdkVersion;
    /**
     * Comes from the stored row's ts, which PostDateTable.setTs can overwrite before the
     * conversion.
     */
    private long ts;
    private String phoneIp;
    private String deviceId;
    /**
     * changePostDataModel never sets this, so it stays null unless a caller calls setIdfaimei.
     */
    private String idfaimei;
    private String manufacturer;
    private String brand;
    private String network;
    private String resolution;
    private String randomString;
    /**
     * changePostDataModel likewise leaves roleId, country and ip null.
     */
    private String roleId;
    private String country;
    private String ip;
    /**
     * Declared as List but settable only with an ArrayList. It is null until setData, so anything
     * reading it earlier gets null.
     */
    private List<String> data;

    /**
     * Example: with area null the static gameArea is returned; with area "s1" the result is "s1",
     * whatever the static holds.
     */
    public String getGameArea() {
        return area != null && area.length() > 0 ? area : gameArea;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getPhoneIp() {
        return phoneIp;
    }

    public void setPhoneIp(String phoneIp) {
        this.phoneIp = phoneIp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdfaimei() {
        return idfaimei;
    }

    public void setIdfaimei(String idfaimei) {
        this.idfaimei = idfaimei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getRandomString() {
        return randomString;
    }

    public void setRandomString(String randomString) {
        this.randomString = randomString;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in this
     * envelope.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
