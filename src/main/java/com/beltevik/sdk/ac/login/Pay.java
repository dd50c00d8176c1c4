/*
 * Checks the fields of a payment bundle and then writes the access token into it. Each missing or
 * malformed field only logs a localized message, so verifyParam still reaches the token step and
 * returns true. It returns false only when something inside the try block throws, for instance
 * when the bundle is null.
 */
package com.beltevik.sdk.ac.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

public class Pay {
    private static final String TAG = "Pay";

    public static boolean verifyParam(Bundle bundle, Activity activity, String token) {
        try {
            String requestAmount = bundle.getString("amount");                  //支付的金币
            String orderId = bundle.getString("app_order_id");                  //订单编号
            String app_uid = bundle.getString("app_uid");                       //游戏用户id
            String requestNotifyUrl = bundle.getString("notify_uri");               //通知回调
            String requestOrder = bundle.getString("product_name");                 //商品名称
            String product_id = bundle.getString("product_id");                     //商品id
            String app_username = bundle.getString("app_username");                  //用户名
            // The amount string must be at least 4 characters long, so "100" is logged and "1000"
            // is not.
            if (requestAmount == null || requestAmount.length() < 4) {
                LogUtil.log(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_4));
            }
            if (orderId == null || orderId.length() == 0) {
                LogUtil.log(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_5));
            }
            // Any notify URI starting with "http" passes, and that includes "https" addresses.
            if (requestNotifyUrl == null || !requestNotifyUrl.startsWith("http")) {
                LogUtil.log(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_6));
            }
            if (requestOrder == null || requestOrder.length() < 1) {
                LogUtil.log(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_7));
            }
            if (product_id == null || product_id.length() < 1) {
                LogUtil.log(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_8));
            }
            if (app_username == null || app_username.length() == 0) {
                // This field is reported through Log.e directly instead of through LogUtil.
                Log.e(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_9));
            }
            if (app_uid == null || app_uid.length() == 0) {
                LogUtil.log(TAG, LocaleContextWrapper.getString(R.string.ilong_sdk_log_10));
            }
            // Writes the token into the caller's own bundle, so that bundle carries access_token
            // afterwards.
            bundle.putString("access_token", token);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
