/*
 * Keeps one shared SDK object plus static session state (token, user info, pack config, user type)
 * that the login screen, dialogs and user center read and write. init stores the host activity and
 * the game's callbacks, loads localized strings and starts an asynchronous pack-config request; a
 * parseable answer replaces the default packInfoModel. login, showUserCenter, showBindEmail and
 * pay open SDK screens on the host activity, and each does nothing until init has set it. Both
 * logout paths go through logoutInner, which clears the session and stops the time listeners. Only
 * logout(LogoutType) notifies the game, and only when a token was present.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.ac.SdkLoginActivity;
import com.beltevik.sdk.ac.login.Pay;
import com.beltevik.sdk.pay.LyPayActivity;
import com.beltevik.sdk.pay.PayManager;
import com.beltevik.sdk.enums.LanguageType;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.enums.TypeState;
import com.beltevik.sdk.i.ILongBindEmailCallBack;
import com.beltevik.sdk.i.ILongExitCallback;
import com.beltevik.sdk.i.ILongGame;
import com.beltevik.sdk.i.ILongPayCallback;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.modle.CommonConfig;
import com.beltevik.sdk.modle.PackInfoModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.stats.StatsLogger;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.view.FloatView;

import java.io.IOException;

/**
 * The SDK facade the game calls: init with the host activity and callbacks, login, logout,
 * user center, pay, exit. Session state is static so that every part reads the same values.
 */
public class IlongSDK implements ILongGame {

    /**
     * Created lazily by getInstance. The private constructor makes that the only way to get it.
     */
    private static IlongSDK instance;

    /**
     * Access token of the current session; null means nobody is logged in. logout(LogoutType)
     * relies on this to decide whether onLogout is sent.
     */
    public static String mToken;
    public static UserInfo mUserInfo;
    /**
     * Starts as an empty model with a non-null common config, so getPhoneConfig and
     * getCommonConfig have a config before the server answers. loadPackConfig replaces it.
     */
    public static PackInfoModel packInfoModel = defaultPackInfo();
    /** "USER_NORMAL" = registered, "USER_NOTREGISTER" = guest. */
    public static String TYPE_USER = "USER_NORMAL";
    public static String AccountId;
    public static int TIME_NIGHT_LIMITED = 22;
    public static int TIME_MORNING_LIMITED = 8;
    public static Activity userCenterActivity;
    public static SafeHomeModel mSafehodel;

    /**
     * Host activity from init. Every method that opens a screen returns early while this is null.
     */
    public Activity mActivity;
    public TokenCallback mTokenCallback;
    public IlongLoginCallBack callbackLogin;
    public ILongPayCallback callbackPay;
    public ILongExitCallback callbackExit;
    /**
     * Applied by BaseActivity.onCreate to every SDK screen.
     */
    public int targetTheme = R.style.Ilong_Theme_1;
    /**
     * Used by BaseActivity.attachBaseContext to wrap each SDK screen's context.
     */
    public LanguageType targetLanguage = LanguageType.English;
    public boolean isChildDebugTime = false;
    public boolean isGuestDebugTime = false;
    public boolean isChangeChildTime = false;
    public boolean isChildTipsEnable = true;
    public boolean isOpenMine = true;

    private String appId;
    private boolean debugMode = false;
    private boolean guestEnable = true;
    private TypeState realNameConfig = TypeState.DEFAULT;
    private String gameUserInfo;

    private IlongSDK() {
    }

    /**
     * Synchronized, so two threads calling this for the first time cannot create two instances.
     */
    public static synchronized IlongSDK getInstance() {
        if (instance == null) {
            instance = new IlongSDK();
        }
        return instance;
    }

    public static Activity getActivity() {
        return getInstance().mActivity;
    }

    /**
     * Posts to the UI thread, so it may be called from network callbacks. It drops the message
     * silently when there is no activity or the message is null.
     */
    public static void showToast(final String msg) {
        final Activity activity = getActivity();
        if (activity == null || msg == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 0 = no phone binding, 1 = binding required, 2 = binding offered but optional. */
    public static int getPhoneConfig() {
        // Falls back to 0 (no binding) when there is no model or no common config.
        CommonConfig config = packInfoModel == null ? null : packInfoModel.getCommon_config();
        return config == null ? 0 : config.need_bind_phone;
    }

    private static PackInfoModel defaultPackInfo() {
        PackInfoModel model = new PackInfoModel();
        // Gives the default model the same non-null common config that loadPackConfig also
        // ensures.
        model.setCommon_config(new CommonConfig());
        return model;
    }

    @Override
    public void init(Activity activity, String channelName, IlongLoginCallBack loginCallBack,
                     ILongPayCallback mCallback, ILongExitCallback exitCallback) {
        this.mActivity = activity;
        this.appId = channelName;
        this.callbackLogin = loginCallBack;
        this.callbackPay = mCallback;
        this.callbackExit = exitCallback;
        LocalizedStrings.loadStrings(activity);
        // The request is asynchronous. Code that runs right after init still sees the default pack
        // config.
        loadPackConfig();
    }

    /** Loads the pack config of this app id from the server into packInfoModel. */
    private void loadPackConfig() {
        LySdkUserApi.configSoInfo(new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                exception.printStackTrace();
            }

            @Override
            public void onResponse(String body) {
                String data = NetworkUtils.getReturnData(mActivity, body);
                // No usable data leaves packInfoModel unchanged.
                if (data == null) {
                    return;
                }
                try {
                    PackInfoModel model = JSON.parseObject(data, PackInfoModel.class);
                    // Keeps the rule that a published model always has a common config.
                    if (model.getCommon_config() == null) {
                        model.setCommon_config(new CommonConfig());
                    }
                    // calTime runs before the model is published, so no reader sees it without the
                    // computed times.
                    model.calTime();
                    // A parse exception is thrown before this assignment, so a bad answer keeps
                    // the previous model.
                    packInfoModel = model;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void login() {
        if (mActivity == null) {
            return;
        }
        mActivity.startActivity(new Intent(mActivity, SdkLoginActivity.class));
    }

    /** The floating ball over the host activity; a tap opens the user center. */
    @Override
    public void showFloatView() {
        if (mActivity != null) {
            FloatView.show(mActivity);
        }
    }

    @Override
    public void hideFloatView() {
        FloatView.hide();
    }

    @Override
    public void showUserCenter() {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, UserCenterActivity.class);
        intent.putExtra("enterType", 0);
        intent.putExtra("jumpType", 0);
        mActivity.startActivity(intent);
    }

    @Override
    public void showBindEmail(ILongBindEmailCallBack bindEmailCallBack) {
        if (mActivity == null) {
            return;
        }
        // Stored before the page opens. onBindEmailResult clears it.
        this.bindEmailCallBack = bindEmailCallBack;
        Intent intent = new Intent(mActivity, UserCenterActivity.class);
        intent.putExtra("jumpType", 1002);
        mActivity.startActivity(intent);
    }

    /** Hears once whether the mail page opened by showBindEmail bound an address. */
    public ILongBindEmailCallBack bindEmailCallBack;

    public void onBindEmailResult(boolean status) {
        // The callback is taken and cleared before it is called, so it fires at most once per
        // showBindEmail, even if update starts another bind.
        ILongBindEmailCallBack callBack = bindEmailCallBack;
        bindEmailCallBack = null;
        if (callBack != null) {
            callBack.update(status);
        }
    }

    public boolean hasPhone() {
        // A phone counts only when it is longer than 10 characters: "13800000000" (11) gives true,
        // "1234567890" (10) gives false.
        return mUserInfo != null && mUserInfo.getPhone() != null && mUserInfo.getPhone().length() > 10;
    }

    /** Ends the session the game asked to end; the game knows, so no onLogout is sent. */
    @Override
    public void logout() {
        logoutInner();
        StatsLogger.logLogout(LogoutType.DEFAULT);
    }

    /** Ends the session from the SDK's side (e.g. the server ended it) and tells the game. */
    public void logout(LogoutType type) {
        // Must be read before logoutInner clears the token; otherwise onLogout would never be
        // sent.
        boolean loggedIn = mToken != null;
        logoutInner();
        StatsLogger.logLogout(type);
        if (loggedIn && callbackLogin != null) {
            callbackLogin.onLogout(type);
        }
    }

    /** Clears the session without telling the game. */
    public void logoutInner() {
        hideFloatView();
        LoginHelper.clearListener();
        // TYPE_USER goes back to the registered default, and the token callback is dropped, so a
        // later login starts from a blank session.
        mToken = null;
        mUserInfo = null;
        AccountId = null;
        TYPE_USER = "USER_NORMAL";
        mTokenCallback = null;
        StatsLogger.reset();
    }

    /** Checks the order (Pay.verifyParam adds the access token) and opens the pay screen. */
    @Override
    public void pay(Bundle data) {
        // The pay screen opens only when the order passes verifyParam; otherwise nothing happens.
        if (mActivity == null || !Pay.verifyParam(data, mActivity, mToken)) {
            return;
        }
        Intent intent = new Intent(mActivity, LyPayActivity.class);
        intent.putExtras(data);
        mActivity.startActivity(intent);
    }

    /** The user center's recharge: orders and pays at once (payType 0 Alipay, 1 WeChat, 2 UnionPay). */
    public void payOnly(Activity activity, Bundle bundle, int payType, PayManager.PaySuccessListener listener) {
        // Nothing happens when the order fails the check.
        if (Pay.verifyParam(bundle, activity, mToken)) {
            new PayManager(activity, bundle, payType, listener);
        }
    }

    @Override
    public void exitSDK() {
        hideFloatView();
        if (callbackExit != null) {
            callbackExit.onExit();
        }
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the same value as getAppId, the channelName given to init.
     */
    public String getSid() {
        return appId;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    /**
     * Whether the real-name dialog applies to the current user in a scene (1 = login): not when
     * the game closed it; when opened by the game or asked by the server config, for users not yet
     * verified.
     */
    public boolean getRealNameState(int scene) {
        // A game-side CLOSE wins over every other setting. Without a user there is nothing to
        // verify.
        if (realNameConfig == TypeState.CLOSE || mUserInfo == null) {
            return false;
        }
        CommonConfig config = getCommonConfig();
        // Any one of the three sources is enough. Example: realNameConfig DEFAULT, force_realname
        // 0 and verify_config 1 give asked = true; a user whose verify is "1" still gets false.
        boolean asked = realNameConfig == TypeState.OPEN
                || (config != null && config.force_realname != 0)
                || (packInfoModel != null && packInfoModel.getVerify_config() == 1);
        return asked && !"1".equals(mUserInfo.getVerify());
    }

    public CommonConfig getCommonConfig() {
        return packInfoModel == null ? null : packInfoModel.getCommon_config();
    }

    public void setUserInfo(String json) {
        this.gameUserInfo = json;
    }

    public void setRealNameConfig(TypeState state) {
        this.realNameConfig = state;
    }

    public void setIsOverSeas(boolean overseas) {
        // Writes a static flag in Constant rather than a field here, so it applies process-wide.
        Constant.Is_Overseas = overseas;
    }

    public void setGuestEnable(boolean enable) {
        this.guestEnable = enable;
    }

    /**
     * The host must forward its configuration changes here so that SDK strings follow a locale
     * change.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (mActivity != null) {
            LocalizedStrings.loadStrings(mActivity);
        }
    }
}
