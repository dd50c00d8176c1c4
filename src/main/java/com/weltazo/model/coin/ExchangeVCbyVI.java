package com.weltazo.model.coin;

import java.util.ArrayList;

/** Record of the "exchangeVCbyVI" event; fastjson writes the getters as its keys. */
public class ExchangeVCbyVI {
    private final String event = "exchangeVCbyVI";
    private String accountId;
    private ArrayList<VirtualItemType> usedVirtualItems;
    private String obtainedType;
    private int obtained;
    private long ts;

    public ExchangeVCbyVI(String accountId, ArrayList<VirtualItemType> usedVirtualItems, String obtainedType, int obtained, long ts) {
        this.accountId = accountId;
        this.usedVirtualItems = usedVirtualItems;
        this.obtainedType = obtainedType;
        this.obtained = obtained;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public ArrayList<VirtualItemType> getUsedVirtualItems() {
        return usedVirtualItems;
    }

    public String getObtainedType() {
        return obtainedType;
    }

    public int getObtained() {
        return obtained;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && usedVirtualItems != null && !usedVirtualItems.isEmpty()
                && notEmpty(obtainedType)
                && obtained >= 0
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
