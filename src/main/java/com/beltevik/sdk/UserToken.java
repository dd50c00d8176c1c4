/*
 * Completes login once a token is handed in: it fetches the user's details, records the real-name
 * status, then runs the identity and phone-binding checks before reporting one outcome through the
 * stored TokenCallback. Control runs from setUserToken to updateUserInfo, then (in domestic
 * builds) to checkRealNameStatus and its guest listener, then to showBindPhone, checkUserCarid and
 * finally onIDSuccess or onIDFailed. Overseas builds jump from updateUserInfo straight to
 * showBindPhone. Apart from the empty-token case, each step continues from an asynchronous
 * response handler. State is shared through IlongSDK statics (mToken, mUserInfo, AccountId) and
 * this object's fields, so setUserToken must run first to fill them.
 */
package com.beltevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.stats.StatsLogger;
import com.beltevik.sdk.ac.ActivityBindPhone;
import com.beltevik.sdk.ac.ActivityGameNoticePage;
import com.beltevik.sdk.dialog.UserCardDialog;
import com.beltevik.sdk.enums.UserType;
import com.beltevik.sdk.helper.JsonUtils;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.modle.Notice;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.http.Constant;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserToken {
    private static final String TAG = "UserToken";
    /**
     * Taken from IlongSDK in setUserToken and used as the context for HTTP calls, stored data,
     * dialogs and launched activities.
     */
    private Activity mActivity;
    /**
     * Receives the final outcome of the flow; it is replaced on every setUserToken call.
     */
    public TokenCallback mTokenCallback = null;
    /**
     * Computed in showBindPhone before checkUserCarid runs, then read by onIDSuccess to choose
     * between the bind-phone screen and finishing the login.
     */
    private boolean showMobileBind;
    /**
     * Defaults to true but is overwritten by each setUserToken call; it is also passed as an extra
     * to ActivityBindPhone.
     */
    private boolean showFloatView = true;

    /**
     * Handles a failed identity check: unless the pack config forces real-name verification
     * (force_realname == 1), the failure is ignored and login continues as a success.
     */
    private void onIDFailed(String reason) {
        try {
            if (IlongSDK.packInfoModel.getCommon_config().force_realname != 1)
                onIDSuccess();
            else {
                LogUtil.debug(TAG, "verifyUserId failed.." + reason);
                mTokenCallback.onFailed(reason);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Last step of a passed check: it either hands off to the bind-phone screen or shows the float
     * view and reports success.
     */
    private void onIDSuccess() {
        StatsLogger.logError(IlongSDK.AccountId);
        // Domestic builds whose verify_config is 1 register the children listener before login is
        // reported.
        if (!Constant.Is_Overseas && IlongSDK.packInfoModel.getVerify_config() == 1)
            LoginHelper.registerChildrenListener();
        // When binding is required the callback is not called here; ActivityBindPhone receives the
        // user info and the float-view flag instead.
        if (showMobileBind && !Constant.Is_Overseas) {
            showMobileUi();
        } else {
            if (showFloatView) {
                IlongSDK.getInstance().showFloatView();
            }
            mTokenCallback.onSuccess(IlongSDK.mUserInfo);
        }
    }

    /**
     * Decides whether the user still has to bind a phone, then runs the identity check. For
     * example, a stored phone of 11 characters passes the length > 10 test, and a saved user name
     * of 11 characters that begins with "1" also counts as bound.
     */
    private void showBindPhone() {
        UserInfo myUserInfo = IlongSDK.mUserInfo;
        boolean phoneBound = false;

        if (myUserInfo != null)
            showWelcom(myUserInfo.getUid());
        // Overseas builds skip both phone binding and the identity check.
        if (Constant.Is_Overseas) {
            onIDSuccess();
            return;
        }
        String phone = myUserInfo.getPhone();
        if (phone != null && myUserInfo.getPhone().length() > 10)
            phoneBound = true;
        else
            phoneBound = false;
        String uName = DeviceUtil.getData(mActivity, "key_uName");
        if (uName.startsWith("1") && uName.length() == 11)
            phoneBound = true;
        // Binding is required only for a registered user in a domestic build who has no bound
        // phone and whose phone config is nonzero.
        showMobileBind = !IlongSDK.TYPE_USER.equals("USER_NOTREGISTER") && !phoneBound && !Constant.Is_Overseas && (IlongSDK.getPhoneConfig() != 0);
        LogUtil.debug(TAG, IlongSDK.TYPE_USER +", "+ phoneBound +", "+ IlongSDK.getPhoneConfig());
        checkUserCarid();
    }

    /**
     * Passes the user info and showFloatView to the bind-phone activity as serializable extras.
     */
    private void showMobileUi() {
        Intent intent = new Intent(mActivity, ActivityBindPhone.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", IlongSDK.mUserInfo);
        bundle.putSerializable("showFloatView", showFloatView);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private void showNotice()
    {
        Notice notice = IlongSDK.getInstance().packInfoModel.getActive();
        if (notice != null && !notice.getImgUrl().isEmpty() && !notice.getUrl().isEmpty())
        {
            Intent intent = new Intent(mActivity, ActivityGameNoticePage.class);
            mActivity.startActivity(intent);
        }
    }

    private void showWelcom(String uid)
    {
        try
        {
            if (uid.length() > 12)
            {
                uid = uid.substring(0, 12);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     *
     * @param activity  activity
     * @param token 用户token
     */
    private void updateUserInfo(final Activity activity,final String token) {
        String url = (Constant.httpsHost+"/Oauth/User/detail");
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("access_token", token);
        LogUtil.debug(TAG, "updataUserInfo token: ***");

        // The token is posted asynchronously; ReqYes or ReqNo continues the flow when the response
        // arrives.
        HttpUtil.newHttpsIntance(activity).httpsPost(activity, url, params, new SdkJsonReqHandler(params) {
            @Override
            public void ReqYes(Object tag, String result) {
                LogUtil.debug("SdkJsonReqHandler", "gettoken: " + result);
                try {
                    RespModel model = JsonUtils.parseObject(result,RespModel.class);
                    // Only errno 200 with parseable user data counts as success; any other errno,
                    // a null user, or an exception during parsing fails the callback.
                    if (model != null && 200 ==model.getErrno() ) {
                        UserInfo userInfo = JsonUtils.parseObject(model.getData(),UserInfo.class);
                        if (userInfo == null)
                        {
                            mTokenCallback.onFailed("error..");
                            Log.e(TAG,"userInfo is nulll" );
                            return;
                        }
                       // Stores the pay-password value under a key made of the user id followed by
                       // the suffix haspay_pwd.
                       DeviceUtil.saveData(mActivity,userInfo.getId() +"haspay_pwd",userInfo.getPay_password());
                        // These statics must be set here because every later step reads the user
                        // from IlongSDK rather than from this local.
                        IlongSDK.AccountId = userInfo.getUid();
                        IlongSDK.mUserInfo = userInfo;
                        // Overseas builds skip the real-name status query and go straight to the
                        // phone and identity checks.
                        if (Constant.Is_Overseas) {
                            showBindPhone();
                        } else {
                            checkRealNameStatus();
                        }

                    } else {
                        mTokenCallback.onFailed("token error..");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mTokenCallback.onFailed("error..");
                }

            }

            @Override
            public void ReqNo(Object tag, NetException exception) {
                Log.e("SdkJsonReqHandler", "gettoken: network error...");
                mTokenCallback.onFailed("network error...");

            }
        });
    }

    /**
     * 实名验证
     */
    public void checkUserCarid() {
        // Unregistered users and overseas builds bypass identity verification entirely.
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER") || Constant.Is_Overseas) {
            onIDSuccess();
            return;
        }
        // Adapter that sends every outcome of the checks below into onIDFailed or onIDSuccess.
        final UserCardDialog.VerifyUserID verify_inf = new UserCardDialog.VerifyUserID() {
            @Override
            public void onFailed(String reason) {
                UserToken.this.onIDFailed(reason);
            }

            @Override
            public void onSuccess() {
                UserToken.this.onIDSuccess();
            }
        };
        // When getRealNameState(1) is true the user must enter ID details, so the dialog is posted
        // through runOnUiThread, which lets it show whatever thread this method runs on.
        if (IlongSDK.getInstance().getRealNameState(1)){
            // 未实名认证
            final UserCardDialog dialog = new UserCardDialog(mActivity);
            dialog.setVerify_inf(verify_inf);
            dialog.setCancelable(true);
            Log.e(TAG,"mActivity.runOnUiThread calling..");
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    dialog.show();
                }
            });
        }else if (IlongSDK.getInstance().getCommonConfig().time_limit_minor == 1 && !IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")){
            // 查询实名信息
            LySdkUserApi.getRealnameInfo(new IHttpCallback() {
                @Override
                public void onFail(IOException exception) {
                    // Both outcomes dismiss the progress dialog before reporting.
                    LoadingDialogHelper.stopProgressDialog();
                    verify_inf.onFailed(LocalizedStrings.requestFailed);
                }

                @Override
                public void onResponse(String body) {
                    LoadingDialogHelper.stopProgressDialog();
                    // A null result from getReturnData counts as a failed request; otherwise the
                    // idcard field is copied onto the user info before success is reported.
                    String data = NetworkUtils.getReturnData(mActivity, body);
                    if (data != null){
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                        String idcard = jsonObject.getString("idcard");
                        IlongSDK.mUserInfo.setIdcard(idcard);
                        verify_inf.onSuccess();
                    } else {
                        verify_inf.onFailed(LocalizedStrings.requestFailed);
                    }
                }
            });
        }else{
            // Neither the ID dialog nor the minor time-limit query applies, so verification passes
            // at once.
            verify_inf.onSuccess();
        }

    }


    /**
     * 验证验证用户
     *
     * @param token 用户token
     * @param callback TokenCallback
     * @param showFloatView    是否显示悬浮框
     */
    public void setUserToken(String token, TokenCallback callback, boolean showFloatView)
    {
        // The activity is read from IlongSDK on each call, so the SDK must already hold one before
        // a token is set.
        mActivity = IlongSDK.getInstance().mActivity;
        this.mTokenCallback = callback;
        this.showFloatView = showFloatView;
        // The callback is also stored on the IlongSDK instance.
        IlongSDK.getInstance().mTokenCallback = callback;

        // A null or empty token fails synchronously, with a toast and no network request.
        if (token == null || token.length() == 0) {
            LogUtil.debug(TAG, LocaleContextWrapper.getLocalizedString(R.string.log_token_1));
            IlongSDK.showToast(LocalizedStrings.loginFailed + ", token error");
            mTokenCallback.onFailed("token is null");
        } else {
            // The token is kept globally because checkRealNameStatus later reads it from IlongSDK
            // rather than taking it as a parameter.
            IlongSDK.mToken = token;
            updateUserInfo(mActivity, token);
        }
    }

    /**
     * 检查用户状态
     */
    private void checkRealNameStatus() {
        String url = (Constant.httpsHost+"/nppa/authentication/query");
        Map<String, Object> params = new HashMap<String, Object>(0);
        params.put("clientId", IlongSDK.getInstance().getAppId());
        params.put("accessToken", IlongSDK.mToken);

        // Sends the app id and the saved token as a JSON body.
        HttpUtil.newHttpsIntance(mActivity).httpsPostJSON(mActivity, url, params, new SdkJsonReqHandler(params) {
            @Override
            public void ReqYes(Object tag, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int errno = json.getInt("errno");
                    // Errno 200 marks the user as verified ("1"); any other errno marks them
                    // unverified ("0") without failing the login.
                    if (errno == 200)
                    {
                        IlongSDK.mUserInfo.setVerify("1");
                    } else {
                        IlongSDK.mUserInfo.setVerify("0");
                    }
                    // An upgradable guest account gets the guest tips dialog instead of continuing
                    // here; otherwise a guest listener is registered whose onContinue resumes the
                    // flow in showBindPhone.
                    if (IlongSDK.mUserInfo.getIsUpgrade() == 1 && IlongSDK.mUserInfo.getUserType() == UserType.GUEST)
                    {
                        LoginHelper.showGuestTipsDialogOnLogin(IlongSDK.getActivity(), 2, null);
                    }
                    else
                    {
                        // Previously registered listeners are cleared before this one is added.
                        LoginHelper.clearListener();
                        LoginHelper.registerGuestListener(new LoginHelper.GuestListener()
                        {
                            @Override
                            public void onContinue()
                            {
                                showBindPhone();
                            }

                        });
                    }
                } catch (JSONException e) {
                    // A response without an integer errno field fails the login with the localized
                    // login-failed message.
                    e.printStackTrace();
                    mTokenCallback.onFailed(LocalizedStrings.loginFailed);
                }
            }

            @Override
            public void ReqNo(Object tag, NetException exception) {
                // On a network failure the exception's message goes straight to the callback.
                mTokenCallback.onFailed(exception.getMessage());
            }
        });
    }
}
