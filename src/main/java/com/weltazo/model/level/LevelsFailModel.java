package com.weltazo.model.level;

/** Record of the "levelsFail" event; fastjson writes the getters as its keys. */
public class LevelsFailModel {
    private final String event = "levelsFail";
    private String accountId;
    private String levelId;
    private String virtualItemId;
    private long ts;

    public LevelsFailModel(String accountId, String levelId, String virtualItemId, long ts) {
        this.accountId = accountId;
        this.levelId = levelId;
        this.virtualItemId = virtualItemId;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getVirtualItemId() {
        return virtualItemId;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(levelId)
                && notEmpty(virtualItemId)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
