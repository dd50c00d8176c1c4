/*
 * Receives WeChat results: it builds an IWXAPI from the pack's WeChat app id and lets it parse the
 * incoming intent. Requests and responses go to the static respHandler that PayManager installs,
 * and the activity finishes after a response.
 */
package com.beltevik.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltevik.sdk.IlongSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by PayManager.initPayModes only when WeChat pay is usable; both callbacks below use it
     * without a null check.
     */
    protected static IWXAPIEventHandler respHandler;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IlongSDK.getInstance();
        // Needs packInfoModel with a WeChat config. The app id is read again each time the
        // activity is created.
        wxApi = WXAPIFactory.createWXAPI(this, IlongSDK.packInfoModel.getWx_config().getWx_appid());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        respHandler.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        respHandler.onResp(baseResp);
        finish();
    }
}
