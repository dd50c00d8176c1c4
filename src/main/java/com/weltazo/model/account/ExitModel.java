package com.weltazo.model.account;

/** Record of the "exit" event; fastjson writes the getters as its keys. */
public class ExitModel {
    private final String event = "exit";
    private String accountId;
    private long ts;

    public ExitModel(String accountId, long ts) {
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
