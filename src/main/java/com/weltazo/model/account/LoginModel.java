package com.weltazo.model.account;

/** Record of the "login" event; fastjson writes the getters as its keys. */
public class LoginModel {
    private final String event = "login";
    private String accountId;
    private long ts;

    public LoginModel(String accountId, long ts) {
        this.accountId = accountId;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
