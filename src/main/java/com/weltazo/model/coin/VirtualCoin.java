/*
 * Pairs a currency type name with a quantity as one entry in OpenGift's coin list; neither value
 * is checked, so nulls or negative numbers are written as given.
 */
package com.weltazo.model.coin;

/** One virtual currency and how much of it. */
public class VirtualCoin {
    private String currencyType;
    private int quantity;

    public VirtualCoin() {
    }

    public VirtualCoin(String currencyType, int quantity) {
        this.currencyType = currencyType;
        this.quantity = quantity;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getQuantity() {
        return quantity;
    }
}
