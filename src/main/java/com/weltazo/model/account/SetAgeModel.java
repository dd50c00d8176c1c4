package com.weltazo.model.account;

/** Record of the "setAge" event; fastjson writes the getters as its keys. */
public class SetAgeModel {
    private final String event = "setAge";
    private String accountId;
    private int age;
    private long ts;

    public SetAgeModel(String accountId, int age, long ts) {
        this.accountId = accountId;
        this.age = age;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAge() {
        return age;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && age >= 0
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
