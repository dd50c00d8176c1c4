/*
 * Serializable envelope for a response: code, msg, errno, errinfo, a mainland_ip flag and a data
 * payload kept as a raw string. Any structure inside data is left to whoever reads it.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

public class RespModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * code and errno are separate ints, and both read 0 until set.
     */
    private int code;
    private boolean mainland_ip;
    private String msg;
    private int errno;
    private String errinfo;
    private String data;

    public int getCode() {
        return code;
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
        return msg;
    }

    public boolean isMainland_ip() {
        return mainland_ip;
    }

    public void setCode(int code) {
        this.code = code;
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

    public void setMainland_ip(boolean mainland_ip) {
        this.mainland_ip = mainland_ip;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Exposes the fixed serialVersionUID of 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
