package com.weltazo.model.coin;

import java.util.ArrayList;

/** Record of the "openGift" event; fastjson writes the getters as its keys. */
public class OpenGift {
    private final String event = "openGift";
    private String accountId;
    private String giftType;
    private ArrayList<VirtualItemType> virtualItems;
    private ArrayList<VirtualCoin> virtualCoins;
    private long ts;

    public OpenGift(String accountId, String giftType, ArrayList<VirtualItemType> virtualItems, ArrayList<VirtualCoin> virtualCoins, long ts) {
        this.accountId = accountId;
        this.giftType = giftType;
        this.virtualItems = virtualItems;
        this.virtualCoins = virtualCoins;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getGiftType() {
        return giftType;
    }

    public ArrayList<VirtualItemType> getVirtualItems() {
        return virtualItems;
    }

    public ArrayList<VirtualCoin> getVirtualCoins() {
        return virtualCoins;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(giftType)
                && virtualItems != null && !virtualItems.isEmpty()
                && virtualCoins != null && !virtualCoins.isEmpty()
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
