package com.weltazo.model.coin;

/** Record of the "exchangeVCbyVC" event; fastjson writes the getters as its keys. */
public class ExchangeVCbyVC {
    private final String event = "exchangeVCbyVC";
    private String accountId;
    private String currencyType;
    private int currencyA;
    private String obtainedType;
    private int currencyB;
    private long ts;

    public ExchangeVCbyVC(String accountId, String currencyType, int currencyA, String obtainedType, int currencyB, long ts) {
        this.accountId = accountId;
        this.currencyType = currencyType;
        this.currencyA = currencyA;
        this.obtainedType = obtainedType;
        this.currencyB = currencyB;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getCurrencyA() {
        return currencyA;
    }

    public String getObtainedType() {
        return obtainedType;
    }

    public int getCurrencyB() {
        return currencyB;
    }

    public long getTs() {
        return ts;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        return notEmpty(accountId)
                && notEmpty(currencyType)
                && currencyA >= 0
                && notEmpty(obtainedType)
                && currencyB >= 0
                && ts >= 0;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
