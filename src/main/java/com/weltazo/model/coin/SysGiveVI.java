package com.weltazo.model.coin;

import java.util.ArrayList;

/** Record of the "sysGiveVI" event; fastjson writes the getters as its keys. */
public class SysGiveVI {
    private final String event = "sysGiveVI";
    private String accountId;
    private ArrayList<VirtualItemType> virtualItems;
    private long ts;

    public SysGiveVI(String accountId, ArrayList<VirtualItemType> virtualItems, long ts) {
        this.accountId = accountId;
        this.virtualItems = virtualItems;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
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
                && virtualItems != null && !virtualItems.isEmpty()
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
