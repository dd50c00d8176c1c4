package com.weltazo.model.coin;

import java.util.ArrayList;

/** Record of the "buyVirtualItemsByVC" event; fastjson writes the getters as its keys. */
public class BuyVirtualItemsByVC {
    private final String event = "buyVirtualItemsByVC";
    private String accountId;
    private String orderId;
    private int consumeOfCurrency;
    private ArrayList<VirtualItemType> virtualItems;
    private long ts;

    public BuyVirtualItemsByVC(String accountId, String orderId, int consumeOfCurrency, ArrayList<VirtualItemType> virtualItems, long ts) {
        this.accountId = accountId;
        this.orderId = orderId;
        this.consumeOfCurrency = consumeOfCurrency;
        this.virtualItems = virtualItems;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getConsumeOfCurrency() {
        return consumeOfCurrency;
    }

    public ArrayList<VirtualItemType> getVirtualItems() {
        return virtualItems;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(orderId)
                && consumeOfCurrency >= 0
                && virtualItems != null && !virtualItems.isEmpty()
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
