/*
 * Receives the QQ Pay result intent and lets QqPayApi parse it. It then forwards the parsed
 * response to the static callback and finishes.
 */
package com.beltevik.sdk.pay;

import qqpay.open.sdk.core.api.QqPayApi;
import qqpay.open.sdk.core.api.QqPayApiFactory;
import qqpay.open.sdk.core.api.QqPayResultListener;
import qqpay.open.sdk.core.model.resp.QqPayResponse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * QQ支付回调activity,自动处理回调
 */
public class QQPayCallBackActivity extends Activity implements QqPayResultListener {
    /**
     * Must be set before a result arrives, because onPayResult calls it without a check.
     */
    public static QqPayResultListener callback;
    QqPayApi payApi;
    String appId = "YOUR_QQ_APP_ID";
    @Override
    public void onPayResult(QqPayResponse response) {
        callback.onPayResult(response);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payApi = QqPayApiFactory.createApi(QQPayCallBackActivity.this, appId);

        payApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when the same instance handles
        // a later result.
        setIntent(intent);
        payApi.handleIntent(intent, this);
    }
}
