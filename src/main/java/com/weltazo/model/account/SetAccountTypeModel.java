package com.weltazo.model.account;

/** Record of the "setAccountType" event; fastjson writes the getters as its keys. */
public class SetAccountTypeModel {
    private final String event = "setAccountType";
    private String accountId;
    private String type;
    private long ts;

    public SetAccountTypeModel(String accountId, String type, long ts) {
        this.accountId = accountId;
        this.type = type;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getType() {
        return type;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(type)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
