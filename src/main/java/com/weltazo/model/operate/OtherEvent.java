/*
 * Holds one string key-value pair for an account, with a timestamp, as a JSON record whose event
 * key is always otherEvent. Unlike CustomEvent, which builds its JSON map by hand, this class
 * relies on its getters and has no checks.
 */
package com.weltazo.model.operate;

/** Record of the "otherEvent" event; fastjson writes the getters as its keys. */
public class OtherEvent {
    private final String event = "otherEvent";
    private String accountId;
    private String key;
    private String value;
    private long ts;

    public OtherEvent(String accountId, String key, String value, long ts) {
        this.accountId = accountId;
        this.key = key;
        this.value = value;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTs() {
        return ts;
    }
}
