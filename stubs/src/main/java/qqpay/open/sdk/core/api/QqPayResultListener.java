// Stand-in for the QQ wallet SDK's result listener (SDK not served on Maven).
package qqpay.open.sdk.core.api;

import qqpay.open.sdk.core.model.resp.QqPayResponse;

public interface QqPayResultListener {
    void onPayResult(QqPayResponse response);
}
