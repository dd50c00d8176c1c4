package com.weltazo.model.coin;

import java.util.ArrayList;

/** Record of the "exchangeVIbyVI" event; fastjson writes the getters as its keys. */
public class ExchangeVIbyVI {
    private final String event = "exchangeVIbyVI";
    private String accountId;
    private ArrayList<VirtualItemType> usedVirtualItems;
    private ArrayList<VirtualItemType> obtainedVirtualItems;
    private long ts;

    public ExchangeVIbyVI(String accountId, ArrayList<VirtualItemType> usedVirtualItems, ArrayList<VirtualItemType> obtainedVirtualItems, long ts) {
        this.accountId = accountId;
        this.usedVirtualItems = usedVirtualItems;
        this.obtainedVirtualItems = obtainedVirtualItems;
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

    public ArrayList<VirtualItemType> getObtainedVirtualItems() {
        return obtainedVirtualItems;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && usedVirtualItems != null && !usedVirtualItems.isEmpty()
                && obtainedVirtualItems != null && !obtainedVirtualItems.isEmpty()
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
