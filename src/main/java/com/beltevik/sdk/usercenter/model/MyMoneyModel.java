/*
 * Holds a text amount and two int values, stored and returned unchanged through plain accessors.
 */
package com.beltevik.sdk.usercenter.model;

public class MyMoneyModel {
    private String money;
    /**
     * Both of these are ints rather than booleans, and no range is enforced on them.
     */
    private int payPassword;
    private int bindMobild;

    public int getBindMobild() {
        return bindMobild;
    }

    public String getMoney() {
        return money;
    }

    public int getPayPassword() {
        return payPassword;
    }

    public void setBindMobild(int bindMobild) {
        this.bindMobild = bindMobild;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayPassword(int payPassword) {
        this.payPassword = payPassword;
    }
}
