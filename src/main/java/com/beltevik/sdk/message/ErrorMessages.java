/*
 * Turns a server error code and message into localized text and shows it to the user. handleError
 * first matches a few exact message strings; only when none matches does it map the numeric code,
 * and otherwise it keeps the server's message. showError then picks how to present the text by
 * code: nothing, a dialog on the user center activity, or a toast. Some codes also log the user
 * out through IlongSDK before the text is shown.
 */
package com.beltevik.sdk.message;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.LoginHelper;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

public class ErrorMessages {

    /**
     * errorMsg must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void handleError(int errorCode, String errorMsg) {
        // unknown messages and codes are shown as the server sent them
        String errorDes = errorMsg;
        // Set when the message matched, so the message mapping wins over the code: "email exists"
        // with code 500 gives common_code_4, not the server error text.
        boolean isNeedSetDes = false;
        switch (errorMsg) {
            case "verification password error":
                errorDes = LocaleContextWrapper.getString(R.string.common_code_2);
                isNeedSetDes = true;
                break;
            case "mobile exists":
                errorDes = LocaleContextWrapper.getString(R.string.common_code_3);
                isNeedSetDes = true;
                break;
            case "email exists":
                errorDes = LocaleContextWrapper.getString(R.string.common_code_4);
                isNeedSetDes = true;
                break;

            // These five messages all map to the same comm_code_error text.
            case "verification code error":
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                isNeedSetDes = true;
                break;
            case "verification code timeout":
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                isNeedSetDes = true;
                break;
            case "binding mobile error":
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                isNeedSetDes = true;
                break;
            case "binding email error":
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                isNeedSetDes = true;
                break;
            case "smscode error":
                errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                isNeedSetDes = true;
                break;

        }

        // Codes not listed below keep errorDes as the raw server message, and so do 431 to 436,
        // which showError then puts in a dialog.
        if (!isNeedSetDes) {
            switch (errorCode) {
                // Code 200 only logs and keeps the server message; showError drops it when that
                // message is empty or exactly "success".
                case 200:
                    LogUtil.log("parseError", errorCode + "..");
                    break;
                case 100:
                    errorDes = LocaleContextWrapper.getString(R.string.ilong_sdk_info_7);
                    break;
                case 101:
                    errorDes = LocaleContextWrapper.getString(R.string.common_sign_error);
                    break;
                case 102:
                    errorDes = LocaleContextWrapper.getString(R.string.common_unknown_Errror);
                    break;
                case 103:
                    errorDes = LocaleContextWrapper.getString(R.string.common_appkey_error);
                    break;
                case 104:
                    errorDes = LocaleContextWrapper.getString(R.string.common_api_error);
                    // When the message contains this text, errorDes becomes empty, and showError
                    // then shows nothing for this error.
                    if (errorMsg.contains("实名必须至少为2-20个中文")) {
                        errorDes = "";
                        break;
                    }
                    break;
                case 106:
                    errorDes = LocaleContextWrapper.getString(R.string.common_user_not_valid);
                    break;
                case 105:
                    errorDes = LocaleContextWrapper.getString(R.string.comon_appid_error);
                    break;
                case 300:
                    errorDes = LocaleContextWrapper.getString(R.string.commont_user_not_exist);
                    break;
                case 301:
                    errorDes = LocaleContextWrapper.getString(R.string.common_login_user_pwd);
                    break;
                case 302:
                    errorDes = LocaleContextWrapper.getString(R.string.commont_user_not_valid);
                    break;
                // 100001 shows the not-logged-in text but, unlike 303 to 310, does not log the
                // user out.
                case 100001:
                    errorDes = LocaleContextWrapper.getString(R.string.common_user_not_login);
                    break;
                // Each of these codes shows the logout text and also calls IlongSDK logout with
                // the default type before showError runs.
                case 303:
                case 304:
                case 307:
                case 308:
                case 309:
                case 310:
                    errorDes = LocaleContextWrapper.getString(R.string.common_user_logout);
                    IlongSDK.getInstance().logout(LogoutType.DEFAULT);
                    break;
                case 305:
                    errorDes = LocaleContextWrapper.getString(R.string.common_user_exist);
                    break;
                case 306:
                    errorDes = LocaleContextWrapper.getString(R.string.common_user_not_valid);
                    break;
                case 311:
                    errorDes = LocaleContextWrapper.getString(R.string.common_code_3);
                    break;
                case 313:
                // 313 and 107 share common_code_9, the same text that 601 uses.
                case 107:
                    errorDes = LocaleContextWrapper.getString(R.string.common_code_9);
                    break;
                case 312:
                case 319:
                    errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                    break;
                case 320:
                    errorDes = LocaleContextWrapper.getString(R.string.common_code_7);
                    break;
                case 314:
                    errorDes = LocaleContextWrapper.getString(R.string.common_conpon_error);
                    break;
                case 315:
                    // A message containing "paypassword" is kept as sent; any other 315 message
                    // becomes comm_code_error.
                    if (!errorMsg.contains("paypassword")) {
                        errorDes = LocaleContextWrapper.getString(R.string.comm_code_error);
                    }
                    break;
                case 316:
                    errorDes = LocaleContextWrapper.getString(R.string.common_pay_pwd_null);
                    break;
                case 401:
                    errorDes = LocaleContextWrapper.getString(R.string.common_error_order);
                    break;
                case 402:
                    errorDes = LocaleContextWrapper.getString(R.string.common_pay_guest);
                    break;
                case 410:
                    errorDes = LocaleContextWrapper.getString(R.string.common_pay_pwd_error);
                    break;
                case 411:
                    errorDes = LocaleContextWrapper.getString(R.string.common_banlance_error);
                    break;
                case 412:
                    errorDes = LocaleContextWrapper.getString(R.string.common_pay_order);
                    break;
                case 413:
                    errorDes = LocaleContextWrapper.getString(R.string.common_pay_type_error);
                    break;
                case 420:
                    errorDes = LocaleContextWrapper.getString(R.string.common_order_not_exist);
                    break;
                case 421:
                    errorDes = LocaleContextWrapper.getString(R.string.common_order_data_error);
                    break;
                case 422:
                    errorDes = LocaleContextWrapper.getString(R.string.common_order_payment);
                    break;
                case 423:
                    errorDes = LocaleContextWrapper.getString(R.string.common_order_pay_end);
                    break;
                case 500:
                    errorDes = LocaleContextWrapper.getString(R.string.common_server_error);
                    break;
                case 501:
                    errorDes = LocaleContextWrapper.getString(R.string.login_helper_1);
                    break;
                case 601:
                    errorDes = LocaleContextWrapper.getString(R.string.common_code_9);
                    break;
                case 807:
                    errorDes = LocaleContextWrapper.getString(R.string.email_is_invalid);
                    break;
                case 808:
                    errorDes = LocaleContextWrapper.getString(R.string.email_has_existed);
                    break;
                case 810:
                    errorDes = LocaleContextWrapper.getString(R.string.invalid_verification_code);
                    break;
            }
        }
        showError(errorCode, errorDes);
    }

    /**
     * The dialog opens on IlongSDK.userCenterActivity with LogoutType.DEFAULT.
     */
    private static void showDialog(String msg) {
        LoginHelper.showMessageDialog(false, LogoutType.DEFAULT, IlongSDK.userCenterActivity, msg);

    }

    private static void showError(int errorCode, String errorDes) {
        // Codes 315 and 301 show nothing, whatever text handleError built; 431 to 436 use a
        // dialog; every other code gets a toast.
        switch (errorCode) {
            case 315:
            case 301:
                break;
            case 431:
            case 432:
            case 433:
            case 434:
            case 435:
            case 436:
                showDialog(errorDes);
                break;
            default:
                // Null or empty text and the literal "success" raise no toast, so a successful
                // response passed through here stays silent.
                if (errorDes != null && errorDes.length() > 0 && !errorDes.equals("success")) {
                    IlongSDK.showToast(errorDes);
                }
                break;
        }
    }
}
