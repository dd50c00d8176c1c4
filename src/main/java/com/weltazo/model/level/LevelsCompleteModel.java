package com.weltazo.model.level;

/** Record of the "levelsComplete" event; fastjson writes the getters as its keys. */
public class LevelsCompleteModel {
    private final String event = "levelsComplete";
    private String accountId;
    private String levelId;
    private long ts;

    public LevelsCompleteModel(String accountId, String levelId, long ts) {
        this.accountId = accountId;
        this.levelId = levelId;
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

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(levelId)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
