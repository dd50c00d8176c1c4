/*
 * Holds the id of a clicked button, the account and a timestamp as a JSON record whose event key
 * is always sdkButtonClick; no field is validated, so nulls are kept.
 */
package com.weltazo.model.operate;

/** Record of the "sdkButtonClick" event; fastjson writes the getters as its keys. */
public class SDKButtonClickModel {
    private final String event = "sdkButtonClick";
    private String accountId;
    private String id;
    private long ts;

    public SDKButtonClickModel(String accountId, String id, long ts) {
        this.accountId = accountId;
        this.id = id;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getId() {
        return id;
    }

    public long getTs() {
        return ts;
    }
}
