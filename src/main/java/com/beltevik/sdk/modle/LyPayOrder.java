/*
 * Immutable holder of one order. All nine fields are set in the constructor and only read back
 * through getters, whose snake_case names follow the fields.
 */
package com.beltevik.sdk.modle;

/**
 * One game order as PayManager sends it to /V201601/Order/game. amount is in cents.
 */
public class LyPayOrder {
    private String pack_key;
    /**
     * Held as text in cents, so an order of 6.00 is "600".
     */
    private String amount;
    private String app_order_id;
    private String app_uid;
    private String notify_uri;
    private String product_name;
    private String product_id;
    private String app_username;
    private String access_token;

    /**
     * Every parameter is a String, so swapped arguments still compile; callers must keep this
     * exact order.
     */
    public LyPayOrder(String pack_key, String amount, String app_order_id, String app_uid, String notify_uri,
                      String product_name, String product_id, String app_username, String access_token) {
        this.pack_key = pack_key;
        this.amount = amount;
        this.app_order_id = app_order_id;
        this.app_uid = app_uid;
        this.notify_uri = notify_uri;
        this.product_name = product_name;
        this.product_id = product_id;
        this.app_username = app_username;
        this.access_token = access_token;
    }

    public String getPack_key() {
        return pack_key;
    }

    public String getAmount() {
        return amount;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public String getApp_uid() {
        return app_uid;
    }

    public String getNotify_uri() {
        return notify_uri;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getApp_username() {
        return app_username;
    }

    public String getAccess_token() {
        return access_token;
    }
}
