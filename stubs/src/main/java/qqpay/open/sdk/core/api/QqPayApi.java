// Stand-in for the QQ wallet SDK's API (SDK not served on Maven): reads a result intent and answers unpaid (cancelled) unless a test sets it paid.
package qqpay.open.sdk.core.api;

import android.content.Intent;

import qqpay.open.sdk.core.model.resp.QqPayResponse;

public class QqPayApi {
    /** Only test code sets this; nothing in the app does. */
    public static volatile boolean paidForTest;

    private final String appId;

    QqPayApi(String appId) {
        this.appId = appId;
    }

    /** Hands the result of the intent to the listener; false when there is nothing to handle. */
    public boolean handleIntent(Intent intent, QqPayResultListener listener) {
        if (intent == null || listener == null) {
            return false;
        }
        String serial = intent.getDataString();
        if (paidForTest) {
            listener.onPayResult(new QqPayResponse(appId, serial, QqPayResponse.CODE_PAID, "paid"));
        } else {
            listener.onPayResult(new QqPayResponse(appId, serial, QqPayResponse.CODE_CANCEL, "cancelled"));
        }
        return true;
    }
}
