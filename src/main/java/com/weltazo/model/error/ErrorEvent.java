/*
 * Holds an account id, an error log text and a timestamp as a JSON record whose event key is
 * always error. It has no checkParams, unlike the coin and level records, so any value, including
 * null, is kept.
 */
package com.weltazo.model.error;

/** Record of the "error" event; fastjson writes the getters as its keys. */
public class ErrorEvent {
    private final String event = "error";
    private String accountId;
    private String errorLog;
    private long ts;

    public ErrorEvent(String accountId, String errorLog, long ts) {
        this.accountId = accountId;
        this.errorLog = errorLog;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getErrorLog() {
        return errorLog;
    }

    public long getTs() {
        return ts;
    }
}
