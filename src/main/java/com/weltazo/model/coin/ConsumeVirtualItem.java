package com.weltazo.model.coin;

import com.weltazo.em.TypeVirtualItem;

/** Record of the "consumeVirtualItem" event; fastjson writes the getters as its keys. */
public class ConsumeVirtualItem {
    private final String event = "consumeVirtualItem";
    private String accountId;
    private TypeVirtualItem itemType;
    private String virtualItemId;
    private int quantity;
    private long ts;

    public ConsumeVirtualItem(String accountId, TypeVirtualItem itemType, String virtualItemId, int quantity, long ts) {
        this.accountId = accountId;
        this.itemType = itemType;
        this.virtualItemId = virtualItemId;
        this.quantity = quantity;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public TypeVirtualItem getItemType() {
        return itemType;
    }

    public String getVirtualItemId() {
        return virtualItemId;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && itemType != null
                && notEmpty(virtualItemId)
                && quantity >= 0
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
