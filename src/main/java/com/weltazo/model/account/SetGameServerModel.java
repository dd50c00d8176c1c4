package com.weltazo.model.account;

/** Record of the "setGameServer" event; fastjson writes the getters as its keys. */
public class SetGameServerModel {
    private final String event = "setGameServer";
    private String accountId;
    private String gameArea;
    private long ts;

    public SetGameServerModel(String accountId, String gameArea, long ts) {
        this.accountId = accountId;
        this.gameArea = gameArea;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getGameArea() {
        return gameArea;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(gameArea)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
