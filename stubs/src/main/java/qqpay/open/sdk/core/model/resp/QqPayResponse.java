// Stand-in for the QQ wallet SDK's pay response (SDK not served on Maven).
package qqpay.open.sdk.core.model.resp;

public class QqPayResponse {
    public static final int CODE_PAID = 0;
    public static final int CODE_CANCEL = -1;

    public final String appId;
    public final String serialNumber;
    public final int retCode;
    public final String retMsg;

    public QqPayResponse(String appId, String serialNumber, int retCode, String retMsg) {
        this.appId = appId;
        this.serialNumber = serialNumber;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
