/*
 * Serializable pair of wx_appid and wx_pay. It is empty by default or filled by the two-argument
 * constructor.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

public class WxPayConfig implements Serializable {


    //微信appid
    private String wx_appid;
    //是否配置wx
    private int wx_pay;

    public WxPayConfig() {
    }

    public WxPayConfig(String wx_appid, int wx_pay) {
        this.wx_appid = wx_appid;
        this.wx_pay = wx_pay;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    /**
     * wx_pay is an int, not a boolean, and it reads 0 when never set.
     */
    public int getWx_pay() {
        return wx_pay;
    }

    public void setWx_appid(String wx_appid) {
        this.wx_appid = wx_appid;
    }

    public void setWx_pay(int wx_pay) {
        this.wx_pay = wx_pay;
    }
}
