/*
 * Serializable holder for one package's settings. It carries update and force flags, notice and
 * activity content, keys, wx_config, a verify flag and nested common, child and guest configs. It
 * also keeps a clock offset: after server_time is set, calTime stores local seconds minus server
 * seconds. getRealtime then subtracts that offset from the current local time to estimate the
 * server clock. The constructor builds the child and guest configs, while common_config and the
 * other objects start null.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

/**
 * @Description 单个包的信息，包含了公告、配置
 */
public class PackInfoModel implements Serializable {

    /**
     * Stays 0 until calTime runs, so before that getRealtime returns plain local seconds. The
     * field is public and can also be written directly.
     */
    public long timeOffSet;//时间
    /**
     * Fixed at 1, so serialized forms keep matching this class across compatible changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * This must be in seconds, because calTime subtracts it from System.currentTimeMillis() /
     * 1000.
     */
    public long server_time;
    private int force;
    private int update;
    private int is_holiday = 0;
    private CommonConfig common_config;
    private ChildConfigModel child_model_config;
    private GuestConfigModel guest_model_config;
    private int kf;
    private String uri;
    private String bbs;
    private NoticeModel notice = null;
    private Notice active = null;
    private PayActivities recharge_active = null;
    private String hmac_key;
    private String pnvs_key;
    private ActivationMethod activationMethod;
    /**
     * Public, and starts as an empty string rather than null.
     */
    public String update_msg = "";
    /**
     * Defaults to false; RespModel carries a field of the same name.
     */
    private boolean mainland_ip;

   //wx appid/是否配置wx
    private WxPayConfig wx_config;

    /**
     * verify_config starts at 0 and is changed only through setVerify_config.
     */
    private int verify_config = 0;

    /**
     * Both static getters return the same serialVersionUID and differ only in spelling.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static long getSerialversionuid(){
        return serialVersionUID;
    }

    /**
     * Only the child and guest configs are pre-built here. getCommon_config returns null until
     * setCommon_config is called, so its callers have to handle null.
     */
    public PackInfoModel() {
        child_model_config = new ChildConfigModel();
        guest_model_config=new GuestConfigModel();
    }

    /**
     * Call this after server_time is set. For example, local 1000500 s and server_time 1000000
     * give timeOffSet 500. Calling it earlier leaves server_time at 0, so the offset becomes the
     * full local seconds and getRealtime returns about 0.
     */
    public void calTime() {
        timeOffSet = System.currentTimeMillis() / 1000 - server_time;
    }

    public ActivationMethod getActivationMethod() {
        return activationMethod;
    }

    public Notice getActive() {
        return active;
    }

    /**
     * Replaces null with an empty string and stores it, so the field and later calls agree; a
     * setBbs(null) is undone on the next read.
     */
    public String getBbs() {
        if (bbs == null) {
            bbs = "";
        }
        return bbs;
    }

    public ChildConfigModel getChild_model_config() {
        return child_model_config;
    }


    public CommonConfig getCommon_config() {
        return common_config;
    }


    public int getForce() {
        return force;
    }


    public GuestConfigModel getGuest_model_config() {
        return guest_model_config;
    }


    public String getHmac_key() {
        return hmac_key;
    }


    public int getIs_holiday() {
        return is_holiday;
    }


    public int getKf() {
        return kf;
    }


    public NoticeModel getNotice() {
        return notice;
    }


    public String getPnvs_key() {
        return pnvs_key;
    }

    /**
     * Applies the offset from calTime: with offset 500 and local time 1000600 s it returns
     * 1000100. The result is in whole seconds because the division truncates.
     */
    public long getRealtime() {
        return (System.currentTimeMillis() / 1000 - timeOffSet);
    }

    public PayActivities getRecharge_active() {
        return recharge_active;
    }


    public long getServer_time() {
        return server_time;
    }

    public long getTimeOffSet() {
        return timeOffSet;
    }

    public int getUpdate() {
        return update;
    }

    public String getUpdate_msg() {
        return update_msg;
    }


    public String getUri() {
        return uri;
    }


    public int getVerify_config() {
        return verify_config;
    }


    public WxPayConfig getWx_config() {
        return wx_config;
    }

    public boolean isMainland_ip() {
        return mainland_ip;
    }

    public void setActivationMethod(ActivationMethod activationMethod) {
        this.activationMethod = activationMethod;
    }

    public void setActive(Notice active) {
        this.active = active;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setChild_model_config(ChildConfigModel child_model_config) {
        this.child_model_config = child_model_config;
    }


    public void setCommon_config(CommonConfig common_config) {
        this.common_config = common_config;
    }


    public void setForce(int force) {
        this.force = force;
    }


    public void setGuest_model_config(GuestConfigModel guest_model_config) {
        this.guest_model_config = guest_model_config;
    }


    public void setHmac_key(String hmac_key) {
        this.hmac_key = hmac_key;
    }

    public void setIs_holiday(int is_holiday) {
        this.is_holiday = is_holiday;
    }


    public void setKf(int kf) {
        this.kf = kf;
    }

    public void setMainland_ip(boolean mainland_ip) {
        this.mainland_ip = mainland_ip;
    }

    public void setNotice(NoticeModel notice) {
        this.notice = notice;
    }


    public void setPnvs_key(String pnvs_key) {
        this.pnvs_key = pnvs_key;
    }

    public void setRecharge_active(PayActivities recharge_active) {
        this.recharge_active = recharge_active;
    }


    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setTimeOffSet(long timeOffSet) {
        this.timeOffSet = timeOffSet;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }


    public void setUri(String uri) {
        this.uri = uri;
    }


    public void setVerify_config(int verify_config) {
        this.verify_config = verify_config;
    }


    public void setWx_config(WxPayConfig wx_config) {
        this.wx_config = wx_config;
    }



}
