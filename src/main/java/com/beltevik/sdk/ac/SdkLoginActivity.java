/*
 * Reads an account and password, checks them locally, and posts them to the URL built by
 * Login.loginUrl. When an access token comes back, the credentials are saved, the screen closes,
 * and the token goes to UserToken; its success or failure reaches the game's login callback, and a
 * failure also clears the session. An error code matching the pack's activation method shows an
 * activation dialog that retries the login once completed. Back or close reports onCancel and
 * finishes.
 */
package com.beltevik.sdk.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.UserToken;
import com.beltevik.sdk.ac.login.Login;
import com.beltevik.sdk.dialog.ActivationDialog;
import com.beltevik.sdk.forgetpw.ForgetPasswordActivityNew;
import com.beltevik.sdk.dialog.LyProgressDialog;
import com.beltevik.sdk.helper.JsonUtils;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.i.IlongLoginCallBack;
import com.beltevik.sdk.i.TokenCallback;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.modle.ActivationMethod;
import com.beltevik.sdk.modle.ResponseData;
import com.beltevik.sdk.modle.RespModel;
import com.beltevik.sdk.modle.UserInfo;
import com.beltevik.sdk.tools.http.HttpUtil;
import com.beltevik.sdk.tools.http.NetException;
import com.beltevik.sdk.tools.http.SdkJsonReqHandler;
import com.beltevik.util.DeviceUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screen: an account (user name, phone or e-mail) and a password. A token from the
 * server goes through the post-login pipeline (UserToken); its result reaches the game's login
 * callback. Closing the screen cancels the login.
 */
public class SdkLoginActivity extends BaseActivity {

    private static final String ActivityName = "SdkLoginActivity";

    private EditText accountEt;
    private EditText pwdEt;
    private LyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilong_activity_login);
        accountEt = findViewById(R.id.ilong_login_account_et);
        pwdEt = findViewById(R.id.ilong_login_pwd_et);
        // Prefills the account name that onToken saved after the last successful login.
        accountEt.setText(DeviceUtil.getData(this, "key_uName"));
        findViewById(R.id.ilong_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.ilong_login_forget_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SdkLoginActivity.this, ForgetPasswordActivityNew.class), 100);
            }
        });
        findViewById(R.id.user_center_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogin();
            }
        });
    }

    @Override
    public String getActivityName() {
        return ActivityName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first key event (repeat count 0), so holding back reports the cancel
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelLogin() {
        IlongLoginCallBack callBack = IlongSDK.getInstance().callbackLogin;
        if (callBack != null) {
            callBack.onCancel();
        }
        finish();
    }

    /** The account kind decides the input check: "@" e-mail, digits phone, else user name. */
    private boolean checkInput(String account, String pwd) {
        boolean accountOk;
        if (account.contains("@")) {
            accountOk = Login.verifyRegParamForEMail(this, account);
        } else if (account.matches("\\d+")) {
            accountOk = Login.verifyRegParamPhone(this, account);
        } else {
            accountOk = Login.verifyRegParamUserName(this, account);
        }
        if (!accountOk) {
            return false;
        }
        if (pwd.isEmpty()) {
            ToastUtils.showToast(this, R.string.text_input_pwd);
            return false;
        }
        // Lengths 6 to 16 are accepted: "12345" fails, "123456" passes.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.showToast(this, R.string.pwd_length_tips);
            return false;
        }
        return true;
    }

    private void login() {
        final String account = accountEt.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so spaces count as part of it.
        final String pwd = pwdEt.getText().toString();
        if (!checkInput(account, pwd)) {
            return;
        }
        final HashMap<String, String> user = new HashMap<String, String>();
        user.put("TYPE", "USER_NORMAL");
        user.put("USERNAME", account);
        user.put("PWD", pwd);
        try {
            JSONObject json = new JSONObject();
            json.put("username", account);
            json.put("password", pwd);
            // If encoding throws, CONTENT is left out and the request still goes on with the other
            // fields.
            user.put("CONTENT", DeviceUtil.encodeData(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> params = Login.loginUrl(this, user);
        // The URL is removed so it is not sent as a post parameter.
        String url = (String) params.remove("url");
        showProgressDialog();
        HttpUtil.newHttpsIntance(this).httpsPost(this, url, params, new SdkJsonReqHandler(params) {
            @Override
            public void ReqYes(Object tag, String result) {
                dismissProgressDialog();
                RespModel model = JsonUtils.parseObject(result, RespModel.class);
                // The token is read only when errno is 200. Any other answer falls through to the
                // activation check or the generic failure toast.
                ResponseData data = model == null || model.getErrno() != 200 ? null
                        : JsonUtils.parseObject(model.getData(), ResponseData.class);
                if (data != null && data.getAccess_token() != null) {
                    onToken(account, pwd, user, data.getAccess_token());
                    return;
                }
                ActivationMethod method = IlongSDK.packInfoModel.getActivationMethod();
                // Activation applies only when the pack defines a method and the server's errno
                // equals its code.
                if (model != null && method != null && model.getErrno() == method.getActivationMethodCode()) {
                    showActivation(account, method);
                } else {
                    ToastUtils.showToast(SdkLoginActivity.this, LocalizedStrings.loginFailed);
                }
            }

            @Override
            public void ReqNo(Object tag, NetException e) {
                dismissProgressDialog();
                ToastUtils.showToast(SdkLoginActivity.this, e.getMessage());
            }
        });
    }

    /** The pack asks for an activation code before this account may log in. */
    private void showActivation(String account, final ActivationMethod method) {
        ActivationDialog dialog = new ActivationDialog(this);
        dialog.setNameAndNotice(account, method);
        dialog.setOnStatusListener(new ActivationDialog.OnActivationStatusListener() {
            @Override
            public void onComplete() {
                // Completing activation reruns login(), which reads the fields again and sends a
                // new request.
                login();
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(SdkLoginActivity.this, method.getCancel_info());
            }
        });
        dialog.show();
    }

    private void onToken(String account, String pwd, HashMap<String, String> user, final String token) {
        DeviceUtil.saveData(this, "key_uName", account);
        DeviceUtil.saveData(this, "key_upwd", pwd);
        // A digits-only account is also stored as the phone in the saved user record.
        if (account.matches("\\d+")) {
            user.put("PHONE", account);
        }
        DeviceUtil.writeUserToFile(user, this);
        IlongSDK.TYPE_USER = "USER_NORMAL";
        // The screen finishes before the token pipeline runs, so the game's result arrives after
        // it has closed.
        finish();
        new UserToken().setUserToken(token, new TokenCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                IlongLoginCallBack callBack = IlongSDK.getInstance().callbackLogin;
                if (callBack != null) {
                    callBack.onSuccess(token);
                }
            }

            @Override
            public void onFailed(String msg) {
                // The half-built session is cleared before the game hears of the failure.
                IlongSDK.getInstance().logoutInner();
                IlongLoginCallBack callBack = IlongSDK.getInstance().callbackLogin;
                if (callBack != null) {
                    callBack.onFailed(msg);
                }
            }
        }, true);
    }

    private void showProgressDialog() {
        // One progress dialog is created lazily and reused for every request from this screen.
        if (progressDialog == null) {
            progressDialog = new LyProgressDialog(this);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
