package com.weltazo.model.account;

/** Record of the "register" event; fastjson writes the getters as its keys. */
public class RegisterModel {
    private final String event = "register";
    private String accountId;
    private String phoneAccountId;
    private String accountName;
    private String email;
    private String referee;
    private long ts;

    public RegisterModel(String accountId, String phoneAccountId, String accountName, String email, String referee, long ts) {
        this.accountId = accountId;
        this.phoneAccountId = phoneAccountId;
        this.accountName = accountName;
        this.email = email;
        this.referee = referee;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPhoneAccountId() {
        return phoneAccountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getEmail() {
        return email;
    }

    public String getReferee() {
        return referee;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParam() {
        return notEmpty(accountId)
                && notEmpty(phoneAccountId)
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
