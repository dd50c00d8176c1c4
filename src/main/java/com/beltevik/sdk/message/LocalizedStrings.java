/*
 * Caches a set of localized UI strings in public static fields, so other code can read them
 * without a resource lookup. loadStrings fills them from LocaleContextWrapper and must run before
 * any field is read, because each field is null until then. Calling it again replaces every cached
 * value, which is the only way these fields pick up different text.
 */
package com.beltevik.sdk.message;

import android.app.Activity;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LocaleContextWrapper;

public class LocalizedStrings {
    /**
     * Every field below stays null until loadStrings runs with a non-null activity, and keeps its
     * value until the next call that gets past the null check.
     */
    public static String loginFailed;
    public static String netError;
    public static String requestFailed;

    public static String commonCode4;
    public static String commonCode9;
    public static String textCancel;
    public static String textConfirm;
    public static String netDisconnect;
    public static String overseasNotImpl;
    /**
     * Filled from the comm_code_error resource, the same text that ErrorMessages and
     * UserCenterMessage use for verification code errors.
     */
    public static String commCodeError;
    /**
     * Filled from common_user_logout, the text ErrorMessages shows for the codes that log the user
     * out.
     */
    public static String userLogout;
    public static String paymentDragonCoin;
    public static String textRequest;
    /**
     * Loaded from date_format as plain text; no parsing or validation happens here.
     */
    public static String dateFormat;
    public static String textYi;
    public static String textWan;
    /**
     * Loaded from code_reget_seconds as raw text, with no formatting applied here.
     */
    public static String codeRegetSeconds;
    /**
     * Filled from pwd_forget_send_code, not from a resource with a matching name.
     */
    public static String sendCodeText;
    /**
     * Filled from the code_jihoma resource.
     */
    public static String activationCode;

    /**
     * The activity is only checked for null; the text itself comes from LocaleContextWrapper, so
     * the locale used depends on that wrapper, not on this activity.
     */
    public static void loadStrings(Activity activity) {
        // A null activity returns before any lookup and leaves every field as it was, which is
        // null if no earlier call got past this check.
        if (activity == null) {
            return;
        }
        LocalizedStrings.loginFailed = LocaleContextWrapper.getString(R.string.login_failed);
        LocaleContextWrapper.getString(R.string.ilong_sdk_info_6);
        LocaleContextWrapper.getString(R.string.login_success);
        LocalizedStrings.netError = LocaleContextWrapper.getString(R.string.net_error);
        // requestFailed reads the capitalised Request_Failed resource; resource names here do not
        // follow one case style, so copy them exactly.
        LocalizedStrings.requestFailed = LocaleContextWrapper.getString(R.string.Request_Failed);
        LocaleContextWrapper.getString(R.string.common_code_2);
        LocaleContextWrapper.getString(R.string.common_code_3);
        LocalizedStrings.commonCode4 = LocaleContextWrapper.getString(R.string.common_code_4);
        LocaleContextWrapper.getString(R.string.common_code_5);
        LocaleContextWrapper.getString(R.string.common_code_6);
        LocaleContextWrapper.getString(R.string.common_code_7);
        LocalizedStrings.commonCode9 = LocaleContextWrapper.getString(R.string.common_code_9);
        LocalizedStrings.textCancel = LocaleContextWrapper.getString(R.string.text_cancel);
        LocalizedStrings.textConfirm = LocaleContextWrapper.getString(R.string.text_confirm);
        LocalizedStrings.netDisconnect = LocaleContextWrapper.getString(R.string.Net_Disconnect);
        LocalizedStrings.overseasNotImpl = LocaleContextWrapper.getString(R.string.Overseas_Method_Not_Impl);
        LocalizedStrings.commCodeError = LocaleContextWrapper.getString(R.string.comm_code_error);
        LocaleContextWrapper.getString(R.string.common_user_not_valid);
        LocaleContextWrapper.getString(R.string.common_user_exist);
        LocaleContextWrapper.getString(R.string.common_pay_pwd_null);
        LocaleContextWrapper.getString(R.string.common_server_error);
        LocaleContextWrapper.getString(R.string.common_pay_order);
        LocaleContextWrapper.getString(R.string.common_pay_type_error);
        LocaleContextWrapper.getString(R.string.common_order_pay_end);
        LocaleContextWrapper.getString(R.string.common_pay_guest);
        LocaleContextWrapper.getString(R.string.comon_appid_error);
        LocaleContextWrapper.getString(R.string.ilong_question_answer_error);
        LocaleContextWrapper.getString(R.string.ilong_sdk_info_7);
        LocaleContextWrapper.getString(R.string.common_sign_error);
        LocaleContextWrapper.getString(R.string.common_unknown_Errror);
        LocaleContextWrapper.getString(R.string.common_appkey_error);
        LocaleContextWrapper.getString(R.string.common_api_error);
        LocaleContextWrapper.getString(R.string.commont_user_not_exist);
        LocaleContextWrapper.getString(R.string.common_login_user_pwd);
        LocaleContextWrapper.getString(R.string.commont_user_not_valid);
        LocalizedStrings.userLogout = LocaleContextWrapper.getString(R.string.common_user_logout);
        LocaleContextWrapper.getString(R.string.common_error_order);
        LocaleContextWrapper.getString(R.string.common_pay_pwd_error);
        LocaleContextWrapper.getString(R.string.common_banlance_error);
        LocaleContextWrapper.getString(R.string.common_order_not_exist);
        LocaleContextWrapper.getString(R.string.common_order_data_error);
        LocaleContextWrapper.getString(R.string.common_order_payment);
        LocaleContextWrapper.getString(R.string.login_helper_1);
        LocaleContextWrapper.getString(R.string.common_conpon_error);
        LocaleContextWrapper.getString(R.string.common_user_not_login);
        LocaleContextWrapper.getString(R.string.ip_times_max_limit);
        LocaleContextWrapper.getString(R.string.email_is_invalid);
        LocaleContextWrapper.getString(R.string.email_has_existed);
        LocaleContextWrapper.getString(R.string.invalid_verification_code);
        LocalizedStrings.paymentDragonCoin = LocaleContextWrapper.getString(R.string.payment_dragonest_coin);
        LocalizedStrings.textRequest = LocaleContextWrapper.getString(R.string.text_request);
        LocaleContextWrapper.getString(R.string.text_payment);
        LocalizedStrings.dateFormat = LocaleContextWrapper.getString(R.string.date_format);
        LocaleContextWrapper.getString(R.string.ilong_secret_answer_null);
        LocalizedStrings.textYi = LocaleContextWrapper.getString(R.string.text_yi);
        LocalizedStrings.textWan = LocaleContextWrapper.getString(R.string.text_wan);
        LocaleContextWrapper.getString(R.string.text_yuan);
        LocalizedStrings.codeRegetSeconds = LocaleContextWrapper.getString(R.string.code_reget_seconds);
        LocalizedStrings.sendCodeText = LocaleContextWrapper.getString(R.string.pwd_forget_send_code);
        LocalizedStrings.activationCode = LocaleContextWrapper.getString(R.string.code_jihoma);
        LocaleContextWrapper.getString(R.string.ilong_pay_pwd_error);
        LocaleContextWrapper.getString(R.string.ilong_pwd_old_error);
        LocaleContextWrapper.getString(R.string.ilong_user_name_error);
        LocaleContextWrapper.getString(R.string.ilong_question_answer_error);
        LocaleContextWrapper.getString(R.string.card_tips_1);
    }
}
