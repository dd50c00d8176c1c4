/*
 * Holds one virtual-item purchase (currency, USD figure, item list, timestamp, order id and
 * payment type) as a JSON record whose event key is always buyVirtualItemsByRC. checkParams tells
 * whether the fields meet their rules.
 */
package com.weltazo.model.coin;

import com.weltazo.em.PaymentType;
import com.weltazo.em.TypeVirtualCurrency;
import java.util.ArrayList;

/** Record of the "buyVirtualItemsByRC" event; fastjson writes the getters as its keys. */
public class BuyVirtualItemsByRC {
    private final String event = "buyVirtualItemsByRC";
    private String accountId;
    private TypeVirtualCurrency currencyType;
    private int currencyOfUSD;
    private ArrayList<VirtualItemType> virtualItems;
    private long ts;
    private String orderId;
    private PaymentType paymentType;

    public BuyVirtualItemsByRC(String accountId, TypeVirtualCurrency currencyType, int currencyOfUSD, ArrayList<VirtualItemType> virtualItems, long ts, String orderId, PaymentType paymentType) {
        this.accountId = accountId;
        this.currencyType = currencyType;
        this.currencyOfUSD = currencyOfUSD;
        // The caller's list is kept by reference and getVirtualItems returns that same list, so
        // adding or clearing items later changes both the JSON and the checkParams result.
        this.virtualItems = virtualItems;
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

    public TypeVirtualCurrency getCurrencyType() {
        return currencyType;
    }

    public int getCurrencyOfUSD() {
        return currencyOfUSD;
    }

    public ArrayList<VirtualItemType> getVirtualItems() {
        return virtualItems;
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
        // Only the list as a whole is checked, so an entry with a null id or a negative quantity
        // still passes. currencyOfUSD 0 passes and -1 fails.
        return notEmpty(accountId)
                && currencyType != null
                && currencyOfUSD >= 0
                && virtualItems != null && !virtualItems.isEmpty()
                && ts >= 0
                && notEmpty(orderId)
                && paymentType != null;
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
