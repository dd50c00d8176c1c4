/*
 * Holds one account's gender setting with a timestamp, fixed at construction. It has no
 * checkParams, so any values go through unchecked.
 */
package com.weltazo.model.account;

/** Record of the "setGender" event; fastjson writes the getters as its keys. */
public class SetGenderModel {
    private final String event = "setGender";
    private String accountId;
    /**
     * Stored as an int; GenderType is reported by ordinal, so FEMALE is 2.
     */
    private int gender;
    private long ts;

    public SetGenderModel(String accountId, int gender, long ts) {
        this.accountId = accountId;
        this.gender = gender;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getGender() {
        return gender;
    }

    public long getTs() {
        return ts;
    }
}
