/*
 * Holds one virtual-currency purchase that fastjson turns into a JSON record whose event key is
 * always buyVirtualCurrency. There are no setters, so the eight values are fixed when the object
 * is built. checkParams then reports whether every field passes its rule.
 */
package com.weltazo.model.coin;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;

/** Record of the "buyVirtualCurrency" event; fastjson writes the getters as its keys. */
public class BuyVirtualCurrency {
    /**
     * Final and set here, so every instance gives the same event name through getEvent, whatever
     * the constructor receives.
     */
    private final String event = "buyVirtualCurrency";
    private String accountId;
    private String virtualItemType;
    private int amount;
    private TypeVirtualCurrency currencyType;
    private int currencyOfUSD;
    private long ts;
    private PaymentType paymentType;
    private String orderId;

    public BuyVirtualCurrency(String accountId, String virtualItemType, int amount, TypeVirtualCurrency currencyType, int currencyOfUSD, long ts, PaymentType paymentType, String orderId) {
        this.accountId = accountId;
        this.virtualItemType = virtualItemType;
        this.amount = amount;
        this.currencyType = currencyType;
        this.currencyOfUSD = currencyOfUSD;
        this.ts = ts;
        this.paymentType = paymentType;
        this.orderId = orderId;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getVirtualItemType() {
        return virtualItemType;
    }

    public int getAmount() {
        return amount;
    }

    public TypeVirtualCurrency getCurrencyType() {
        return currencyType;
    }

    public int getCurrencyOfUSD() {
        return currencyOfUSD;
    }

    public long getTs() {
        return ts;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getOrderId() {
        return orderId;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        // Stops at the first rule that fails. Zero passes each number check, so amount 0 is valid
        // and -1 is not. A string of only spaces counts as non-empty, and the two enum fields only
        // need to be non-null.
        return notEmpty(accountId)
                && notEmpty(virtualItemType)
                && amount >= 0
                && currencyType != null
                && currencyOfUSD >= 0
                && ts >= 0
                && paymentType != null
                && notEmpty(orderId);
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
