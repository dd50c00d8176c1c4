package com.weltazo.model.account;

/** Record of the "setLevel" event; fastjson writes the getters as its keys. */
public class SetLevelModel {
    private final String event = "setLevel";
    private String accountId;
    private int level;
    private long ts;

    public SetLevelModel(String accountId, int level, long ts) {
        this.accountId = accountId;
        this.level = level;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getLevel() {
        return level;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && level >= 0
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
