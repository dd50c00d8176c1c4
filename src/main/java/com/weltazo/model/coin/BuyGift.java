/*
 * Holds one gift purchase: account, gift type, currency, amount, order id, payment type and time,
 * all fixed at construction. checkParams is its only check, and nothing in the class calls it.
 */
package com.weltazo.model.coin;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;

/** Record of the "buyGift" event; fastjson writes the getters as its keys. */
public class BuyGift {
    private final String event = "buyGift";
    private String accountId;
    private String giftType;
    private TypeVirtualCurrency currencyType;
    /**
     * A plain int; checkParams accepts 0 but rejects negatives such as -1.
     */
    private int amount;
    private long ts;
    private String orderId;
    private PaymentType paymentType;

    public BuyGift(String accountId, String giftType, TypeVirtualCurrency currencyType, int amount, long ts, String orderId, PaymentType paymentType) {
        this.accountId = accountId;
        this.giftType = giftType;
        this.currencyType = currencyType;
        this.amount = amount;
        this.ts = ts;
        this.orderId = orderId;
        this.paymentType = paymentType;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getGiftType() {
        return giftType;
    }

    public TypeVirtualCurrency getCurrencyType() {
        return currencyType;
    }

    public int getAmount() {
        return amount;
    }

    public long getTs() {
        return ts;
    }

    public String getOrderId() {
        return orderId;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /** False when the account or an id is empty, a number is negative or a list is empty. */
    public boolean checkParams() {
        // All seven conditions must hold, and evaluation stops at the first failure. Example:
        // amount 100 with a null paymentType gives false.
        return notEmpty(accountId)
                && notEmpty(giftType)
                && currencyType != null
                && amount >= 0
                && ts >= 0
                && notEmpty(orderId)
                && paymentType != null;
    }

    /**
     * Null and "" both count as empty, while a blank " " counts as filled.
     */
    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
