package com.weltazo.model.account;

/** Record of the "heartBeat" event; fastjson writes the getters as its keys. */
public class HeartBeatModel {
    private final String event = "heartBeat";
    private String accountId;
    private long ts;

    public HeartBeatModel(String accountId, long ts) {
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
