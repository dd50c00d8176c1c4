/*
 * Serializable holder for a guest-activation prompt: a title, a message, cancel text and a numeric
 * method code, all reached through plain accessors. Strings stay null and the code stays 0 until
 * set.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

/**
 * @Description 游客激活方法的广告
 */
public class ActivationMethod implements Serializable {
    private String msg;
    private String cancel_info;
    /**
     * Names which activation method the prompt is for. Its values are not defined in this class,
     * and it reads 0 when never set.
     */
    private int activationMethodCode;
    private String title;

    public int getActivationMethodCode() {
        return activationMethodCode;
    }

    public String getCancel_info() {
        return cancel_info;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public void setActivationMethodCode(int activationMethodCode) {
        this.activationMethodCode = activationMethodCode;
    }

    public void setCancel_info(String cancel_info) {
        this.cancel_info = cancel_info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
