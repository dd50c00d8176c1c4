/*
 * ORMLite row of post_data_table that stores one analytics record with the device and app fields
 * of its upload envelope. A new row starts in SendType.WAIT, and setSendType changes its upload
 * state. changePostDataModel copies the device and app fields into a PostDateModel, and the caller
 * then fills that envelope's data list. The constructor leaves the game area unset; only
 * setGameArea fills it.
 */
package com.weltazo.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.weltazo.em.SendType;
import com.weltazo.model.PostDateModel;

/** One stored analytics record (data) with the device and app fields of its upload envelope. */
@DatabaseTable(tableName = "post_data_table")
public class PostDateTable {

    /**
     * The database assigns this on insert, so it stays 0 on a row that has not been stored yet.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "app_id")
    private String appId;
    @DatabaseField
    private int platform;
    @DatabaseField
    private String channelId;
    /**
     * Goes out as the envelope's packageId, while appVersion below goes out as apkVersion.
     */
    @DatabaseField
    private String mapVersion;
    @DatabaseField
    private String appVersion;
    @DatabaseField
    private String sdkVersion;
    @DatabaseField
    private long ts;
    @DatabaseField
    private String phoneIp;
    /**
     * Stored under the column imei but sent as the envelope's deviceId.
     */
    @DatabaseField
    private String imei;
    @DatabaseField
    private String manufacturer;
    @DatabaseField
    private String brand;
    @DatabaseField
    private String network;
    @DatabaseField
    private String resolution;
    @DatabaseField
    private String randomString;
    /**
     * The constructor does not take this, so it stays null until setGameArea. While it is null,
     * the envelope's getGameArea falls back to PostDateModel.gameArea.
     */
    @DatabaseField
    private String gameArea;
    /**
     * The record text. changePostDataModel does not copy it, so the caller must add it to the
     * envelope's data list itself.
     */
    @DatabaseField
    private String data;
    @DatabaseField(columnName = "sendtype")
    public SendType sendType = SendType.WAIT;

    /**
     * ORMLite needs this constructor to build the rows it reads.
     */
    public PostDateTable() {
    }

    public PostDateTable(String appId, int platform, String channelId, String mapVersion, String appVersion,
                         String sdkVersion, long ts, String phoneIp, String imei, String manufacturer,
                         String brand, String network, String resolution, String randomString, String data) {
        this.appId = appId;
        this.platform = platform;
        this.channelId = channelId;
        this.mapVersion = mapVersion;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.ts = ts;
        this.phoneIp = phoneIp;
        this.imei = imei;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.network = network;
        this.resolution = resolution;
        this.randomString = randomString;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }

    public void setSendType(SendType sendType) {
        this.sendType = sendType;
    }

    /** The envelope of an upload, filled from this row's device and app fields. */
    public PostDateModel changePostDataModel() {
        // Only the envelope fields are set here, so roleId, country, ip, idfaimei and data stay
        // null on the result.
        PostDateModel model = new PostDateModel();
        model.setAppId(appId);
        model.setPlatform(platform);
        model.setChannelId(channelId);
        model.setPackageId(mapVersion);
        model.setApkVersion(appVersion);
        model.setSdkVersion(sdkVersion);
        model.setTs(ts);
        model.setPhoneIp(phoneIp);
        model.setDeviceId(imei);
        model.setManufacturer(manufacturer);
        model.setBrand(brand);
        model.setNetwork(network);
        model.setResolution(resolution);
        model.setRandomString(randomString);
        model.setArea(gameArea);
        return model;
    }
}
