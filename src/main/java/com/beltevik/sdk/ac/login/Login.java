/*
 * Builds the request parameters for an account login and validates registration or login input for
 * email, phone and user-name accounts. loginUrl picks one of two endpoints by whether the user
 * name contains "@" and returns the endpoint address inside the same map as the form fields. Each
 * verify method checks its fields in a fixed order, shows a toast for the first field that fails
 * and returns false, or returns true when every check passes.
 */
package com.beltevik.sdk.ac.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.MacAddressUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Login {
    public static Map<String, Object> loginUrl(Activity activity, HashMap<String, String> loginInfo) {
        String username = loginInfo.get("USERNAME");
        String password = loginInfo.get("PWD");
        Map<String, Object> params = new HashMap<>(0);
        String url;
        if (username.contains("@")) {
            //邮箱登陆
            url = Constant.httpsHost + "/account/user/session";
            params.put("clientId", IlongSDK.getInstance().getAppId());
            params.put("email", username);
            params.put("password", password);
        } else {
            //手机和用户名
            url = Constant.httpsHost + "/Api/Oauth/quickLogin";
            params.put("client_id", IlongSDK.getInstance().getAppId());
            params.put("sign", loginInfo.get("CONTENT"));
            params.put("pack_key", IlongSDK.getInstance().getSid());
            params.put("os", "android");
            params.put("os_version", DeviceUtil.getVersionCode(activity));
            params.put("manufacturer", DeviceUtil.getPhoneManufacturer());
            params.put("brand", DeviceUtil.getPhoneBrand());
            params.put("imei", MacAddressUtil.getImei(activity));
            params.put("sdk_version_code", "5.3.0");
        }
        // The endpoint is stored under the key "url" next to the form fields, so a caller gets
        // both the address and the parameters from one map.
        params.put("url", url);
        return params;
    }

    /**
     * 邮箱
     */
    public static boolean verifyRegParamForEMail(Context context, String email) {
        if (TextUtils.isEmpty(email) || !email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            Toast.makeText(context, R.string.center_safe_mail_mail_tip, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 邮箱
     */
    public static boolean verifyRegParamForEMail(Context context, String email, String code, String password) {
        if (TextUtils.isEmpty(email) || !email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            Toast.makeText(context, R.string.center_safe_mail_mail_tip, Toast.LENGTH_LONG).show();
            return false;
        } else {
            // The code is checked only after the email passes. It must be 4 to 8 characters
            // inclusive, so "123" fails and "12345678" passes.
            if (code == null || code.isEmpty() || code.length() < 4 || code.length() > 8) {
                ToastUtils.showToast(context, LocalizedStrings.commCodeError);
                return false;
            }
            // Password length must be 6 to 16 characters inclusive.
            if (password.length() < 6 || password.length() > 16) {
                Toast.makeText(context, R.string.pwd_length_tips, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 手机号
     */
    public static boolean verifyRegParamPhone(Context context, String phone) {
        // Accepts exactly 11 characters beginning with "1". The null test comes first, so the
        // later calls never see null.
        if (null == phone || phone.isEmpty() || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showToast(context, R.string.text_input_phone_length11);
            return false;
        }
        return true;
    }

    /**
     * 手机号
     *
     * @param context  上下文
     * @param phone    手机号
     * @param code     验证码
     * @param password 密码
     */
    public static boolean verifyRegParamPhone(Context context, String phone, String code, String password) {
        if (null == phone || phone.isEmpty() || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.showToast(context, R.string.text_input_phone_length11);
            return false;
        }
        if (code == null || code.isEmpty() || code.length() < 4 || code.length() > 8) {
            ToastUtils.showToast(context, LocalizedStrings.commCodeError);
            return false;
        }
        // An empty password gets its own prompt before the 6 to 16 length rule below, and that
        // rule shows one message for both bounds.
        if (password == null || password.isEmpty()) {
            ToastUtils.showToast(context, R.string.text_input_pwd);
            return false;
        }
        if (password.length() < 6) {
            ToastUtils.showToast(context, R.string.pwd_length_tips);
            return false;
        }
        if (password.length() > 16) {
            ToastUtils.showToast(context, R.string.pwd_length_tips);
            return false;
        }
        return true;
    }

    /**
     * 用户名
     */
    public static boolean verifyRegParamUserName(Context context, String userName) {
        // Requires 6 to 16 characters, a letter first, and only letters, digits or underscores.
        // "a_1234" passes, and "1abcde" fails on its first character. The length test runs first,
        // so substring(0, 1) always has a character to read.
        if (userName.length() < 6 || userName.length() > 16
                || !Pattern.compile("^[A-Za-z]+$").matcher(userName.substring(0, 1)).matches()
                || !Pattern.compile("^[0-9a-zA-Z_]+$").matcher(userName).matches()) {
            Toast.makeText(context, R.string.center_tip_intput_err, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 用户名
     */
    public static boolean verifyRegParamUserName(Context context, String userName, String code, String password) {
        // Applies the same three user-name rules as the two-argument overload, one at a time with
        // the same toast. It then applies the 4 to 8 character code rule and the 6 to 16 character
        // password rule.
        if (userName.length() < 6 || userName.length() > 16) {
            Toast.makeText(context, R.string.center_tip_intput_err, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Pattern.compile("^[A-Za-z]+$").matcher(userName.substring(0, 1)).matches()) {
            Toast.makeText(context, R.string.center_tip_intput_err, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!Pattern.compile("^[0-9a-zA-Z_]+$").matcher(userName).matches()) {
            Toast.makeText(context, R.string.center_tip_intput_err, Toast.LENGTH_LONG).show();
            return false;
        }

        if (code == null || code.isEmpty() || code.length() < 4 || code.length() > 8) {
            ToastUtils.showToast(context, LocalizedStrings.commCodeError);
            return false;
        }

        if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(context, R.string.pwd_length_tips, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
