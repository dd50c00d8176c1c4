/*
 * Mutable Serializable bean for one user's details. It holds string fields for ids, phone, balance
 * and real-name data, plus two ints and a UserType, each with a plain getter and setter.
 */
package com.beltevik.sdk.modle;

import com.beltevik.sdk.enums.UserType;

import java.io.Serializable;

/**
 * User detail from /Oauth/User/detail (fastjson bean).
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String uid;
    private String phone;
    /**
     * Balance held as text, so any number parsing is left to whoever reads it.
     */
    private String money;
    private String pay_password;
    /**
     * ID number text; IdCardValidator reads a birth date only from an 18- or 15-character value.
     */
    private String idcard;
    private String verify;
    private String realname;
    /**
     * An int, so it is 0 when never set or missing from the parsed answer.
     */
    private int isUpgrade;
    /**
     * An enum reference, so it stays null until set.
     */
    private UserType userType;
    /**
     * 0 until set.
     */
    private int age;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getIsUpgrade() {
        return isUpgrade;
    }

    public void setIsUpgrade(int isUpgrade) {
        this.isUpgrade = isUpgrade;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
