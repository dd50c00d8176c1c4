package com.weltazo.model.account;

/** Record of the "mobileBind" event; fastjson writes the getters as its keys. */
public class MobileBindModel {
    private final String event = "mobileBind";
    private String accountId;
    private String phoneNumber;
    private long ts;
    private boolean isBind;

    public MobileBindModel(String accountId, String phoneNumber, long ts, boolean isBind) {
        this.accountId = accountId;
        this.phoneNumber = phoneNumber;
        this.ts = ts;
        this.isBind = isBind;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getTs() {
        return ts;
    }

    public boolean getIsBind() {
        return isBind;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(phoneNumber)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
