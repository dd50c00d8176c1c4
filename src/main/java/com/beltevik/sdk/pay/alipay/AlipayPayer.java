/*
 * Blocks on Alipay's payV2 in a new thread, then posts the outcome to the main looper, so the
 * callback runs on the UI thread and may touch views.
 */
package com.beltevik.sdk.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.pay.LyPayActivity;
import com.beltevik.util.LocaleContextWrapper;

import java.util.Map;

/**
 * Pays an Alipay order string off the UI thread and reports the result on the UI thread:
 * resultStatus 9000 is paid, 6001 cancelled, anything else failed.
 */
public class AlipayPayer {
    private final Activity activity;
    private final LyPayActivity.PayResultCallback callback;
    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread built this
     * object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AlipayPayer(Activity activity, LyPayActivity.PayResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves Alipay; true asks it to show its loading
                // indicator.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A null result map is treated like an unknown status and ends in the failure
                // branch.
                final String status = result == null ? null : result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            // Every branch passes 0 as the code; the outcome is told by which
                            // method is called.
                            callback.onPaySuccess(0);
                        } else if ("6001".equals(status)) {
                            // Cancel arrives as onPayFailed with the cancel text, not as a
                            // separate callback.
                            callback.onPayFailed(0, LocaleContextWrapper.getString(R.string.payment_cancel));
                        } else {
                            callback.onPayFailed(0, LocaleContextWrapper.getString(R.string.payment_failed));
                        }
                    }
                });
            }
        }).start();
    }
}
