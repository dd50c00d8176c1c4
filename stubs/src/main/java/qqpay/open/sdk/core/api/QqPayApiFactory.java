// Stand-in for the QQ wallet SDK's API factory (SDK not served on Maven).
package qqpay.open.sdk.core.api;

import android.app.Activity;

public class QqPayApiFactory {
    public static QqPayApi createApi(Activity activity, String appId) {
        return new QqPayApi(appId);
    }
}
