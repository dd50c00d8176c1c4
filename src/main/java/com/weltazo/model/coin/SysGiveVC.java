package com.weltazo.model.coin;

/** Record of the "sysGiveVC" event; fastjson writes the getters as its keys. */
public class SysGiveVC {
    private final String event = "sysGiveVC";
    private String accountId;
    private String currencyType;
    private int quantity;
    private long ts;

    public SysGiveVC(String accountId, String currencyType, int quantity, long ts) {
        this.accountId = accountId;
        this.currencyType = currencyType;
        this.quantity = quantity;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCurrencyType() {
        return currencyType;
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
                && notEmpty(currencyType)
                && quantity >= 0
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
