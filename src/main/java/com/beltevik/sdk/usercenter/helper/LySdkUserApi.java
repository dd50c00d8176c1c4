/*
 * Static helpers for the user-center server: each one fills a fresh parameter map, passes it to
 * HttpUtils.getInstance(IlongSDK.getActivity()) through doPost, doPostJSON, doGet, doPostFile,
 * doDelete or doDeletebyUrl, and returns nothing, so the only result is whatever arrives at the
 * caller's IHttpCallback. Endpoints ending in ".do" sit on Constant.CenterhttpsHost and identify
 * the user with an "accessToken" key. The rest sit on Constant.httpsHost and use either
 * "client_id" plus "pack_key" or an "access_token" key. No method keeps state of its own; each
 * reads IlongSDK's shared token, app id, sid and activity at call time. A token call made before
 * mToken is set sends whatever mToken holds at that moment.
 */
package com.beltevik.sdk.usercenter.helper;

import android.content.Context;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户APi
 */
public class LySdkUserApi {

    /**
     * Codes for the type argument of bindEmail. bindEmail compares type against the literals 0, 1
     * and 2, not against these names, so changing a value here does not change how bindEmail
     * routes.
     */
    public static final int VERIFYEMAILCODE = 0;
    public static final int BINDNEWEMAIL = 1;
    public static final int UPDATEMAIL = 2;

    /**
     * 绑定邮箱
     * @param type 0.验证邮箱验证码 1.绑定邮箱 2.改绑邮箱
     * @param email
     * @param emailCode
     * @param httpCallback
     */
    public static void bindEmail(int type, String email, String emailCode,
                                 IHttpCallback httpCallback) {
        // Type 0 verifies an email code. Types 1 and 2 send the same endpoint and the same three
        // parameters, so the two requests are identical. A type outside 0..2 leaves the URL as
        // this empty string.
        String httpUrl = "";
        if (type == 0) {
            httpUrl = Constant.CenterhttpsHost + "/verificationController/verifyEmailCode.do";
        } else if (type == 1) {
            httpUrl = Constant.CenterhttpsHost + "/security/bindEmail.do";
        } else if (type == 2) {
            httpUrl = Constant.CenterhttpsHost + "/security/bindEmail.do";
        }

        // Initial capacity 0 only means the map grows on its first put; requests carry the same
        // keys either way.
        Map<String, Object> params = new HashMap<String, Object>(0);
        // mToken is read through the instance here and as IlongSDK.mToken in other methods; both
        // read the same field, since the static-style access compiles.
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("email", email);
        params.put("emailCode", emailCode);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 绑定手机号
     * @param type true 绑定手机 false 验证手机验证码
     * @param phoneNum
     * @param mobileCode
     * @param httpCallback
     */
    public static void bindPhone(boolean type, String phoneNum, String mobileCode,
                                 IHttpCallback httpCallback) {
        String httpUrl = "";
        // true posts to bindMobile and false to verifyMobileCode. Both branches send the same
        // phoneNum, mobileCode and accessToken keys.
        if (type) {
            httpUrl = Constant.CenterhttpsHost + "/security/bindMobile.do";
        } else {
            httpUrl = Constant.CenterhttpsHost + "/verificationController/verifyMobileCode.do";
        }

        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("phoneNum", phoneNum);
        params.put("mobileCode", mobileCode);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 绑定身份证
     * @param realName
     * @param usercard
     * @param httpCallback
     */
    public static void bindUserCard(String realName, String usercard, IHttpCallback httpCallback) {
        // Unlike the ".do" endpoints, this one is on httpsHost and also needs the app id, sent
        // under the camelCase key "clientId". It is still sent as a form post, not JSON.
        String httpUrl = Constant.httpsHost + "/nppa/authentication/check";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("clientId", IlongSDK.getInstance().getAppId());
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("idCard", usercard);
        params.put("realName", realName);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取系统配置
     * @param httpCallback
     */
    public static void configSoInfo(IHttpCallback httpCallback, boolean... isRsa) {
        // The app id goes twice: once in the query string and once as a "clientId" parameter. The
        // isRsa varargs pass unchanged to doGet, so a caller that omits them forwards an empty
        // array.
        String httpUrl = Constant.baseUrl + "/keys/v3?clientId=" + IlongSDK.getInstance().getAppId();
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("clientId", IlongSDK.getInstance().getAppId());
        HttpUtils.getInstance(IlongSDK.getActivity()).doGet(httpUrl, params, httpCallback, isRsa);
    }

    /**
     * 获取所有密保问题
     * @param httpCallback
     */
    public static void getAllQuestions(IHttpCallback httpCallback, Context context) {
        String httpUrl = Constant.CenterhttpsHost + "/security/getAllQuestions.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        // "isOversea" is the string "0" when the given context is Chinese and "1" otherwise. This
        // check uses the context argument, while the lang check below uses IlongSDK.getActivity(),
        // so the two can disagree if they report different locales.
        params.put("isOversea", BaseUtil.isZh(context) ? "0" : "1");
        // The first match wins: Chinese gives "zh", then Japanese "jp", then Arabic "xa", and
        // anything else "en". For example, when isZh is false and isJp is true, lang becomes "jp"
        // and isAr is never called. The same chain is repeated in getQuestion,
        // getQuestionByUsername, sendEMailCode and sendMileCode, so a new language code must be
        // added in all five.
        String lang = "";
        if (BaseUtil.isZh(IlongSDK.getActivity())) { //中文
            lang = "zh";
        } else if (BaseUtil.isJp(IlongSDK.getActivity())) { //日文
            lang = "jp";
        } else if (BaseUtil.isAr(IlongSDK.getActivity())) { //阿拉伯文
            lang = "xa";
        } else {
            lang = "en"; //英文
        }
        params.put("lang", lang);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取绑定邮箱
     * @param httpCallback
     */
    public static void getBindEmail(IHttpCallback httpCallback) {
        // This sends only the token. The server decides from that token which address to return.
        String httpUrl = Constant.CenterhttpsHost + "/security/verifyEmail.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取绑定手机号
     * @param httpCallback
     */
    public static void getBindPhone(IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/security/verifyMobile.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取账户中心信息
     * @param httpCallback
     */
    public static void getMyMoneyHome(IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/account/payHome.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取订单列表
     * @param httpCallback
     * @param context
     */
    public static void getOrder(IHttpCallback httpCallback, Context context) {
        // Besides the token, the order list is scoped by the app id (key "appId") and by the same
        // "0"/"1" isOversea flag as getAllQuestions.
        String httpUrl = Constant.CenterhttpsHost + "/account/getOrder.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("isOversea", BaseUtil.isZh(context) ? "0" : "1");
        params.put("appId", IlongSDK.getInstance().getAppId());
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取订单详情
     * @param orderId
     * @param httpCallback
     * @param context
     */
    public static void getOrderDetail(String orderId, IHttpCallback httpCallback, Context context) {
        // The order is chosen only by the orderId string passed in. No app id is sent, unlike
        // getOrder.
        String httpUrl = Constant.CenterhttpsHost + "/account/OrderInformation.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("isOversea", BaseUtil.isZh(context) ? "0" : "1");
        params.put("orderId", orderId);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取设置过的密保问题
     * @param httpCallback
     */
    public static void getQuestion(IHttpCallback httpCallback) {
        // The same as getAllQuestions' language handling, but this request sends no isOversea
        // flag.
        String httpUrl = Constant.CenterhttpsHost + "/security/getQuestion.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        String lang = "";
        if (BaseUtil.isZh(IlongSDK.getActivity())) { //中文
            lang = "zh";
        } else if (BaseUtil.isJp(IlongSDK.getActivity())) { //日文
            lang = "jp";
        } else if (BaseUtil.isAr(IlongSDK.getActivity())) { //阿拉伯文
            lang = "xa";
        } else {
            lang = "en"; //英文
        }
        params.put("lang", lang);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取密保问题根据用户名
     * @param name
     * @param httpCallback
     * @param context
     */
    public static void getQuestionByUsername(String name, IHttpCallback httpCallback, Context context) {
        // No token is sent here: the account is chosen by username, and the app is identified by
        // client_id and pack_key (the SDK's sid). The body goes as JSON, unlike the ".do" form
        // posts.
        String httpUrl = Constant.httpsHost + "/api/getQuestionByUsername";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("username", name);
        params.put("isOversea", BaseUtil.isZh(context) ? "0" : "1");
        String lang = "";
        if (BaseUtil.isZh(IlongSDK.getActivity())) { //中文
            lang = "zh";
        } else if (BaseUtil.isJp(IlongSDK.getActivity())) { //日文
            lang = "jp";
        } else if (BaseUtil.isAr(IlongSDK.getActivity())) { //阿拉伯文
            lang = "xa";
        } else {
            lang = "en"; //英文
        }
        params.put("lang", lang);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 获取实名信息
     * @param httpCallback
     */
    public static void getRealnameInfo(IHttpCallback httpCallback) {
        // This takes only the token. The server's response is what reaches the callback.
        String httpUrl = Constant.CenterhttpsHost + "/security/getRealnameInfo.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取安全中心数据
     * @param httpCallback
     */
    public static void getSafeSettingHome(IHttpCallback httpCallback) {
        // This takes only the token, like getUserCenterHome and getUserInfoHome, which differ only
        // in their endpoint.
        String httpUrl = Constant.CenterhttpsHost + "/security/securityHome.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取用户中心数据
     * @param httpCallback
     */
    public static void getUserCenterHome(IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/account/accountHome.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 获取用户信息
     * @param httpCallback
     */
    public static void getUserInfoHome(IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/account/getAccountInformation.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 设置密保问题
     * @param question
     * @param answer
     * @param httpCallback
     */
    public static void insertQuestion(String question, String answer, IHttpCallback httpCallback) {
        // The question and answer go as given. This method neither trims nor checks them.
        String httpUrl = Constant.CenterhttpsHost + "/security/insertQuestion.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("question", question);
        params.put("answer", answer);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    //注册客服参数
    public static void registerKF(String url, String playerId, String nick,
                                  String gameid, String serverid, String sign,
                                  String channelUserId, String device, String extra,
                                  IHttpCallback httpCallback) {
        // Every value is built here except the caller-supplied ids, sign, device and extra. The
        // sign arrives already computed: this method does not derive it from the other fields,
        // including the timestamp it adds.
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("appid", IlongSDK.getInstance().getAppId());
        params.put("channel", "ly");
        params.put("playerid", playerId);
        params.put("nick", nick);
        params.put("gameid", gameid);
        params.put("serverid", serverid);
        // The timestamp goes into the map as a Long of milliseconds, not as a string, so it is
        // serialized however HttpUtils.doPost renders numbers.
        params.put("timeStamp", System.currentTimeMillis());
        params.put("sign", sign);
        // The language, channel, version and system values are fixed strings, whatever the device
        // locale is.
        params.put("language", "zh-c");
        params.put("channelUserId", channelUserId);
        params.put("device", device);
        params.put("version", "1.1.1.20170526_alpha");
        params.put("system", "android");
        params.put("extra", extra);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost("https://kf.sdkvendor.example/Auth/register", params, httpCallback);
    }

    /**
     * 根据邮箱重置密码
     * @param email
     * @param verifyCode
     * @param newPassword
     * @param httpCallback
     */
    public static void resetPasswordByEMail(String email, String verifyCode, String newPassword,
                                            IHttpCallback httpCallback) {
        // This is one of several reset and verify calls on httpsHost that carry no token and
        // identify the app by client_id plus pack_key. The email and its code must match what
        // sendEMailCode produced for the server to accept them.
        String httpUrl = Constant.httpsHost + "/api/resetpwdByEmail";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("email", email);
        params.put("code", verifyCode);
        params.put("password", newPassword);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 根据手机验证码重置密码
     * @param mobile
     * @param verifyCode
     * @param newPassword
     * @param httpCallback
     */
    public static void resetPasswordByPhone(String mobile, String verifyCode, String newPassword,
                                            IHttpCallback httpCallback) {
        // This pairs with sendPhoneCode(String, ...) and verifyPhoneCode, which use the same
        // V201601 path family and the same key names "mobile" and "code".
        String httpUrl = Constant.httpsHost + "/V201601/User/resetpwd";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("mobile", mobile);
        params.put("code", verifyCode);
        params.put("password", newPassword);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 根据密保修改密码
     * @param username
     * @param answer
     * @param passWord
     * @param httpCallback
     */
    public static void resetPasswordByQuestion(String username, String answer, String passWord,
                                               IHttpCallback httpCallback) {
        // The username identifies the account. The answer is checked against the question that
        // getQuestionByUsername returns for that same username.
        String httpUrl = Constant.httpsHost + "/api/resetpwdByquestion";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("username", username);
        params.put("answer", answer);
        params.put("password", passWord);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * This posts the nickname with the token, following the same pattern as the other account
     * updates below.
     */
    public static void saveNickName(String value, IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/account/updateNickname.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("nickname", value);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 更换城市
     * @param province
     * @param city
     * @param httpCallback
     */
    public static void saveUserAddress(String province, String city,
                                       IHttpCallback httpCallback) {
        // Province and city go as two separate fields in one request.
        String httpUrl = Constant.CenterhttpsHost + "/account/updateAddress.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("province", province);
        params.put("city", city);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 更改生日
     * @param value
     * @param httpCallback
     */
    public static void saveUserBirthday(String value, IHttpCallback httpCallback) {
        // The birthday string goes exactly as given. Its format is whatever the caller passes.
        String httpUrl = Constant.CenterhttpsHost + "/account/updateBirthday.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("birthday", value);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 更改用户
     * @param value
     * @param httpCallback
     */
    public static void saveUserName(String value, IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/account/updateUserName.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("username", value);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 更改性别
     * @param value
     * @param httpCallback
     */
    public static void saveUserSex(int value, IHttpCallback httpCallback) {
        // Sex is an int, so it goes into the map as an Integer rather than a string.
        String httpUrl = Constant.CenterhttpsHost + "/account/updateSex.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("sex", value);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * @param phone
     * @param code
     * @param httpCallback
     */
    public static void sendBindPhone(String phone, String code, IHttpCallback httpCallback) {
        // This is the same path that unbindMobile calls with DELETE; here a JSON POST adds the
        // phone and code. The token key is "access_token" (snake case), unlike the ".do"
        // endpoints.
        String httpUrl = Constant.httpsHost + "/account/phone";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("phone", phone);
        params.put("code", code);
        params.put("access_token", IlongSDK.mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 获取邮箱验证码
     * @param value
     * @param callBack
     */
    public static void sendEMailCode(String value, IHttpCallback callBack) {
        // is_demo is the integer 0, not a string. The language code is chosen by the same four-way
        // chain used elsewhere.
        String httpUrl = Constant.httpsHost + "/api/sendMailCode";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("email", value);
        params.put("is_demo", 0);
        String lang = "";
        if (BaseUtil.isZh(IlongSDK.getActivity())) { //中文
            lang = "zh";
        } else if (BaseUtil.isJp(IlongSDK.getActivity())) { //日文
            lang = "jp";
        } else if (BaseUtil.isAr(IlongSDK.getActivity())) { //阿拉伯文
            lang = "xa";
        } else {
            lang = "en"; //英文
        }
        params.put("lang", lang);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, callBack);
    }

    /**
     * 发忘记支付密码验证码
     * @param httpCallback
     */
    public static void sendForgetPayCode(IHttpCallback httpCallback) {
        // This sends only the token; the server picks the phone number to text.
        String httpUrl = Constant.CenterhttpsHost + "/security/smsPayCode.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 绑定邮箱验证
     * @param isBind 是否是绑定
     * @param email
     * @param callback
     */
    public static void sendMileCode(boolean isBind, String email, IHttpCallback callback) {
        String httpUrl = "";
        // true asks for a code for a new binding and false asks for a code to the current address.
        // Both send the same email, token and lang fields.
        if (isBind) {
            httpUrl = Constant.CenterhttpsHost + "/security/sendBindEmail.do";
        } else {
            httpUrl = Constant.CenterhttpsHost + "/security/sendEmail.do";
        }
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("email", email);
        String lang = "";
        if (BaseUtil.isZh(IlongSDK.getActivity())) { //中文
            lang = "zh";
        } else if (BaseUtil.isJp(IlongSDK.getActivity())) { //日文
            lang = "jp";
        } else if (BaseUtil.isAr(IlongSDK.getActivity())) { //阿拉伯文
            lang = "xa";
        } else {
            lang = "en"; //英文
        }
        params.put("lang", lang);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, callback);
    }

    /**
     * 发送验证码
     * @param mobile
     * @param callback
     */
    public static void sendPhoneCode(String mobile, IHttpCallback callback) {
        // This overload takes only a mobile number and goes to the token-less password-reset SMS
        // endpoint. The boolean overload below targets the center host with the token instead.
        String URL = Constant.httpsHost + "/V201601/Sms/resetpwd";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("mobile", mobile);
        params.put("is_demo", 0);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(URL, params, callback);
    }

    /**
     * 发验证码
     * @param bindPhone
     * @param phone
     * @param httpCallback
     */
    public static void sendPhoneCode(boolean bindPhone, String phone, IHttpCallback httpCallback) {
        String httpUrl = "";
        // true requests a code for binding a new phone, false a code for the current one.
        if (bindPhone) {
            httpUrl = Constant.CenterhttpsHost + "/security/bindSmsCode.do";
        } else {
            httpUrl = Constant.CenterhttpsHost + "/security/smsCode.do";
        }
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("phoneNum", phone);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * @param phone
     * @param purpose {@link com.beltevik.sdk.usercenter.helper.LySdkUserApi.Purpose},
     *                phone purpose, for example {@link Purpose#unbind_phone}:
     * @param callback
     */
    public static void sendPhoneCodeNew(String phone, Purpose purpose, IHttpCallback callback) {
        // Concatenation shows the enum constant's name (for example "unbind_phone"), because
        // Purpose does not override toString. A null purpose prints as "null" here and then throws
        // a NullPointerException on the next put.
        LogUtil.logError("API,sendPhoneCodeNew" + purpose);
        String url = Constant.httpsHost + "/account/code/sms";
        Map<String, Object> params = new HashMap<>(0);
        params.put("phone", phone);
        // The server receives the upper-case wire value, so Purpose.unbind_phone sends
        // "UNBIND_PHONE".
        params.put("purpose", purpose.getPurposeType());
        params.put("is_demo", 0);
        params.put("access_token", IlongSDK.mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(url, params, callback);
    }

    /**
     * 解绑邮箱
     * @param email
     * @param emailCode
     * @param httpCallback
     */
    public static void unbindEmail(String email, String emailCode, IHttpCallback httpCallback) {
        // Email and code go together, so the code should come from a sendMileCode request for this
        // same address.
        String httpUrl = Constant.CenterhttpsHost + "/security/unbindEmail.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("email", email);
        params.put("emailCode", emailCode);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * This uses the same "/account/phone" path as sendBindPhone but the DELETE verb, with the
     * token as its only parameter.
     */
    public static void unbindMobile(IHttpCallback httpCallback) {
        LogUtil.logError("API,unbindMobile");
        String httpUrl = Constant.httpsHost + "/account/phone";
        Map<String, Object> params = new HashMap<>(0);
        params.put("access_token", IlongSDK.mToken);
        HttpUtils.getInstance(IlongSDK.getActivity()).doDelete(httpUrl, params, httpCallback);
    }

    /**
     * 修改密码
     * @param newPasswrod
     * @param httpCallback
     */
    public static void updatePassword(String newPasswrod, IHttpCallback httpCallback) {
        // Only the new password and the token are sent. Any earlier check, such as
        // verifyCationPassword, is a separate call the caller has to make first.
        String httpUrl = Constant.CenterhttpsHost + "/account/updatePassword.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("password", newPasswrod);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 修改支付密码
     * @param newPayPassword
     * @param httpCallback
     */
    public static void updatePayPassword(String newPayPassword, IHttpCallback httpCallback) {
        String httpUrl = Constant.CenterhttpsHost + "/account/updatePayPassword.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("payPassword", newPayPassword);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 上传头像
     * @param file
     * @param httpCallback
     */
    public static void uploadAvatar(File file, IHttpCallback httpCallback) {
        // The map holds a File next to a String; Object values allow that mix. Only doPostFile is
        // used here, because the file must go as an upload rather than as a form field.
        String httpUrl = Constant.CenterhttpsHost + "/account/uploadAvatar.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("file", file);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostFile(httpUrl, params, httpCallback);
    }

    /**
     * 验证密码
     * @param password
     * @param httpCallback
     */
    public static void verifyCationPassword(String password, IHttpCallback httpCallback) {
        // The password goes with the token to the verification endpoint. The outcome is known only
        // through the callback.
        String httpUrl = Constant.CenterhttpsHost + "/verificationController/verificationPassword.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("password", password);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 验证邮箱
     * @param email
     * @param verifyCode
     * @param httpCallback
     */
    public static void verifyEMailCode(String email, String verifyCode, IHttpCallback httpCallback) {
        // This checks a code from sendEMailCode on the token-less httpsHost API, keyed by email
        // plus client_id and pack_key.
        String httpUrl = Constant.httpsHost + "/api/verifyMailCode";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("email", email);
        params.put("code", verifyCode);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 验证支付手机验证码
     * @param mobileCode
     * @param httpCallback
     */
    public static void verifyPayMobileCode(String mobileCode, IHttpCallback httpCallback) {
        // This sends only the code. The server ties it to the phone that got the sendForgetPayCode
        // message for this token.
        String httpUrl = Constant.CenterhttpsHost + "/verificationController/verifyPayMobileCode.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("mobileCode", mobileCode);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 验证支付密码
     * @param payPassword
     * @param httpCallback
     */
    public static void verifyPayPassword(String payPassword, IHttpCallback httpCallback) {
        // The pay password is checked on the server. Nothing is hashed or changed on this side.
        String httpUrl = Constant.CenterhttpsHost + "/verificationController/verifyPayPassword.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("payPassword", payPassword);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 找回密码验证手机验证码
     * @param mobile
     * @param verifyCode
     * @param httpCallback
     */
    public static void verifyPhoneCode(String mobile, String verifyCode,
                                       IHttpCallback httpCallback) {
        // This verifies the code from sendPhoneCode(String, ...) for the same mobile before
        // resetPasswordByPhone is called.
        String httpUrl = Constant.httpsHost + "/V201601/Sms/resetpwdCodeCheck";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("mobile", mobile);
        params.put("code", verifyCode);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * @param phone
     * @param code
     * @param purpose {@link com.beltevik.sdk.usercenter.helper.LySdkUserApi.Purpose},
     *                phone purpose, for example {@link Purpose#unbind_phone}:
     * @param callback
     */
    public static void verifyPhoneCodeNew(String phone, String code, Purpose purpose, IHttpCallback callback) {
        // Same URL and purpose encoding as sendPhoneCodeNew, but verification goes through
        // doDeletebyUrl and sends no access_token. The server has to match the code by phone and
        // purpose alone.
        LogUtil.logError("API,verifyPhoneCodeNew" + purpose);
        String url = Constant.httpsHost + "/account/code/sms";
        Map<String, Object> params = new HashMap<>(0);
        params.put("phone", phone);
        params.put("purpose", purpose.getPurposeType());
        params.put("code", code);
        HttpUtils.getInstance(IlongSDK.getActivity()).doDeletebyUrl(url, params, callback);
    }

    /**
     * 验证密保问题
     * @param question
     * @param answer
     * @param httpCallback
     */
    public static void verifyQuestion(String question, String answer, IHttpCallback httpCallback) {
        // Question and answer go with the token, for a logged-in user. verifyQuestionAnswer covers
        // the username-based, token-less case.
        String httpUrl = Constant.CenterhttpsHost + "/security/verifyAnswer.do";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("accessToken", IlongSDK.getInstance().mToken);
        params.put("question", question);
        params.put("answer", answer);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPost(httpUrl, params, httpCallback);
    }

    /**
     * 验证用户答案
     * @param username
     * @param answer
     * @param httpCallback
     */
    public static void verifyQuestionAnswer(String username, String answer,
                                            IHttpCallback httpCallback) {
        // The account is chosen by username. No question text is sent, unlike verifyQuestion.
        String httpUrl = Constant.httpsHost + "/api/verifyQuestionAnswer";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("username", username);
        params.put("answer", answer);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 检测用户名
     * @param username
     * @param httpCallback
     */
    public static void verifyUserName(String username, IHttpCallback httpCallback) {
        // This sends only the username plus app identifiers. The callback gets the server's
        // verdict on that name.
        String httpUrl = Constant.httpsHost + "/api/verifyUsername";
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("client_id", IlongSDK.getInstance().getAppId());
        params.put("pack_key", IlongSDK.getInstance().getSid());
        params.put("username", username);
        HttpUtils.getInstance(IlongSDK.getActivity()).doPostJSON(httpUrl, params, httpCallback);
    }

    /**
     * 手机验证码用途
     */
    public enum Purpose {

        /**
         * Each constant carries the exact upper-case string sent as "purpose". The lower-case
         * constant names appear only in logs.
         */
        bind_phone("BIND_PHONE"),//绑定手机号
        unbind_phone("UNBIND_PHONE"),// 解绑手机号
        change_phone("CHANGE_PHONE"),//修改手机号
        ;
        /**
         * This is set once in the constructor and only read after that, by getPurposeType.
         */
        private String purposeType;

        Purpose(String purposeType) {
            this.purposeType = purposeType;
        }

        public String getPurposeType() {
            return this.purposeType;
        }
    }
}
