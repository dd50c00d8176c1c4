package com.weltazo.model.account;

/** Record of the "logout" event; fastjson writes the getters as its keys. */
public class LogoutModel {
    private final String event = "logout";
    private String accountId;
    private long ts;

    public LogoutModel(String accountId, long ts) {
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
}
