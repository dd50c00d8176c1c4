/*
 * Serializable set of feature switches kept as int fields, each with a default. Only
 * guest_register and guest_login start at 1; every other field here starts at 0.
 * enable_sms_reset_password has no getter or setter, so it is read and written only as a field.
 * The other fields go through plain accessors that store and return values without checks.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

public class CommonConfig implements Serializable {
    /**
     * 强制实名认证
     */
    public int force_realname = 0;
    private int guest_pay = 0;
    /**
     * 游客注册
     */
    private int guest_register = 1;
    /**
     * guest_upgrade_day starts at 0 and is stored as given; no range is enforced here.
     */
    private int guest_upgrade_day = 0;
    private int ip_detection = 0;
    /**
     * force_realname, need_bind_phone, time_limit_guest and time_limit_minor are public, so code can change them
     * without going through their setters.
     */
    public int need_bind_phone = 0;
    /**
     * Starts at 1, so getGuest_login returns 1 unless a config or the setter replaces it.
     */
    private int guest_login = 1;
    public int time_limit_guest = 0;
    public int time_limit_minor = 0;
    /** 1 = password reset by SMS code is on; the Kotlin analytics report only then. */
    public int enable_sms_reset_password = 0;

    /**
     * Returns the public field, so it also reflects values assigned directly without
     * setForce_realname.
     */
    public int getForce_realname() {
        return force_realname;
    }

    public int getGuest_login() {
        return guest_login;
    }

    public int getGuest_pay() {
        return guest_pay;
    }

    public int getGuest_register() {
        return guest_register;
    }

    public int getGuest_upgrade_day() {
        return guest_upgrade_day;
    }

    public int getIp_detection() {
        return ip_detection;
    }

    public int getNeed_bind_phone() {
        return need_bind_phone;
    }

    public int getTime_limit_guest() {
        return time_limit_guest;
    }

    public int getTime_limit_minor() {
        return time_limit_minor;
    }

    public void setForce_realname(int force_realname) {
        this.force_realname = force_realname;
    }

    public void setGuest_login(int guest_login) {
        this.guest_login = guest_login;
    }

    public void setGuest_pay(int guest_pay) {
        this.guest_pay = guest_pay;
    }

    public void setGuest_register(int guest_register) {
        this.guest_register = guest_register;
    }

    public void setGuest_upgrade_day(int guest_upgrade_day) {
        this.guest_upgrade_day = guest_upgrade_day;
    }

    public void setIp_detection(int ip_detection) {
        this.ip_detection = ip_detection;
    }

    public void setNeed_bind_phone(int need_bind_phone) {
        this.need_bind_phone = need_bind_phone;
    }

    public void setTime_limit_guest(int  time_limit_guest) {
        this. time_limit_guest =  time_limit_guest;
    }

    public void setTime_limit_minor(int time_limit_minor) {
        this.time_limit_minor = time_limit_minor;
    }
}
