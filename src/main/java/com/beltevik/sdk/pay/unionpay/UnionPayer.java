package com.beltevik.sdk.pay.unionpay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * Starts the UnionPay plug-in for a trade number; its answer comes back to the activity's
 * onActivityResult as the "pay_result" extra (success, fail or cancel).
 */
public class UnionPayer {
    /** "00" is the live UnionPay environment, "01" the test one. */
    private static final String MODE = "00";
    private final Activity activity;

    public UnionPayer(Activity activity) {
        this.activity = activity;
    }

    public void pay(String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, MODE);
    }
}
