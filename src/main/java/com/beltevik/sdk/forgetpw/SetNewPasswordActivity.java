/*
 * A standalone activity where the user enters and confirms a new password after a reset has been
 * verified. In onCreate it reads the reset type, the account identifier and the code or answer
 * from the launching Intent. On confirm it validates both fields and sends one of three
 * LySdkUserApi reset requests, chosen by type: 0 for phone, 1 for email, 4 for question. Each
 * request shows a progress dialog that both callbacks dismiss. A parsed response finishes the
 * activity with the server's errno as the result code, and the close button finishes it with 200.
 */
package com.beltevik.sdk.forgetpw;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.ac.BaseActivity;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.NoDoubleClickListener;

import java.io.IOException;

import org.json.JSONObject;

public class SetNewPasswordActivity extends BaseActivity {

    private EditText etPwd;
    private EditText etPwdConfirm;
    private ImageView ivHide;
    private ImageView ivHideConfirm;
    /**
     * getResetData overwrites these defaults with the Intent extras, which can be null when an
     * extra is missing.
     */
    private String phoneOrEMailOrUNameStr = "";
    private String codeOrAnswerStr = "";
    /**
     * Set to -1 when the Intent has no "resetType" extra.
     */
    private int resetType;
    private TextView tvConfirm;

    /**
     * Passes the integer "errno" field of the response JSON to the caller as the activity result
     * code. If the body is not JSON or has no errno, the exception is printed and the activity
     * stays open.
     */
    private void SetPwdResult(String result) {
        try {
            setResult(new JSONObject(result).getInt("errno"));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void httpSetNewPasswordByEMail(String pw) {
        LySdkUserApi.resetPasswordByEMail(phoneOrEMailOrUNameStr, codeOrAnswerStr, pw, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(SetNewPasswordActivity.this, R.string.forget_set_new_pw_fail);
                // The dialog started in setNewPwd is stopped here as well. No result is set, so
                // the activity stays open and the user can try again.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                // Writes the whole raw response at error level under the tag "tag".
                Log.e("tag", result);
                if (NetworkUtils.isReturnSuc(SetNewPasswordActivity.this, result)) {
                    ToastTool.showShortToast(SetNewPasswordActivity.this, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                // This runs whether or not isReturnSuc accepted the response. A server error code
                // therefore also closes the activity, with that code as the result.
                SetNewPasswordActivity.this.SetPwdResult(result);
            }
        });
    }

    private void httpSetNewPasswordByPhone(String pw) {
        // Same flow as the email request, but it calls the phone endpoint for type 0.
        LySdkUserApi.resetPasswordByPhone(phoneOrEMailOrUNameStr, codeOrAnswerStr, pw, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(SetNewPasswordActivity.this, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                Log.e("tag", result);
                if (NetworkUtils.isReturnSuc(SetNewPasswordActivity.this, result)) {
                    ToastTool.showShortToast(SetNewPasswordActivity.this, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                SetNewPasswordActivity.this.SetPwdResult(result);
            }
        });
    }

    private void httpSetNewPasswordByQuestion(String pw) {
        // Same flow as the email request, but it calls the question endpoint for type 4.
        LySdkUserApi.resetPasswordByQuestion(phoneOrEMailOrUNameStr, codeOrAnswerStr, pw, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(SetNewPasswordActivity.this, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                Log.e("tag", result);
                if (NetworkUtils.isReturnSuc(SetNewPasswordActivity.this, result)) {
                    ToastTool.showShortToast(SetNewPasswordActivity.this, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                SetNewPasswordActivity.this.SetPwdResult(result);
            }
        });
    }

    private void initClick() {
        this.ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are android.text.InputType values. 0x81 (129) is TYPE_CLASS_TEXT with
                // TYPE_TEXT_VARIATION_PASSWORD, which masks the text. 0x90 (144) is
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. Any current type other than 0x90, such as
                // 0x81, is switched to visible.
                if (SetNewPasswordActivity.this.etPwd.getInputType() == 0x90) {
                    SetNewPasswordActivity.this.etPwd.setInputType(0x81);
                    // The icon's selected state follows visibility: selected means the text is
                    // shown.
                    SetNewPasswordActivity.this.ivHide.setSelected(false);
                } else {
                    SetNewPasswordActivity.this.etPwd.setInputType(144);
                    SetNewPasswordActivity.this.ivHide.setSelected(true);
                }
                // Puts the cursor after the last character, for example at index 8 for an
                // eight-character password.
                SetNewPasswordActivity.this.etPwd.setSelection(SetNewPasswordActivity.this.etPwd.getText().length());
            }
        });
        this.ivHideConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the confirmation field; it works independently of the first
                // field.
                if (SetNewPasswordActivity.this.etPwdConfirm.getInputType() == 0x90) {
                    SetNewPasswordActivity.this.etPwdConfirm.setInputType(0x81);
                    SetNewPasswordActivity.this.ivHideConfirm.setSelected(false);
                } else {
                    SetNewPasswordActivity.this.etPwdConfirm.setInputType(144);
                    SetNewPasswordActivity.this.ivHideConfirm.setSelected(true);
                }
                SetNewPasswordActivity.this.etPwdConfirm.setSelection(SetNewPasswordActivity.this.etPwdConfirm.getText().length());
            }
        });
        this.tvConfirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                SetNewPasswordActivity.this.setNewPwd();
            }
        });
    }

    private void initView() {
        this.etPwd = findViewById(R.id.center_modify_pass_et);
        this.tvConfirm = findViewById(R.id.tv_center_modify_confirm);
        this.etPwdConfirm = findViewById(R.id.center_modify_pass_confirm_et);
        this.ivHide = findViewById(R.id.center_modify_pass_hide);
        // Both eye icons start unselected, which matches the hidden state.
        this.ivHide.setSelected(false);
        this.ivHideConfirm = findViewById(R.id.center_modify_pass_confirm_hide);
        this.ivHideConfirm.setSelected(false);
    }

    private void setNewPwd() {
        // Both fields are trimmed, so leading and trailing spaces never reach the server, and
        // input made only of spaces counts as empty.
        String password = this.etPwd.getText().toString().trim();
        String passwordConfirm = this.etPwdConfirm.getText().toString().trim();
        if (!isPassword(password)) {
            ToastTool.showShortToast(this, R.string.center_modify_passwork_input_tip2);
        } else if (TextUtils.isEmpty(password)) {
            ToastTool.showShortToast(this, R.string.forget_set_new_pw_hint);
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            ToastTool.showShortToast(this, R.string.forget_set_new_pw_hint2);
        } else if (!password.equals(passwordConfirm)) {
            ToastTool.showShortToast(this, R.string.forget_set_new_pw_hint3);
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(this, R.string.pwd_length_tips);
        } else {
            LoadingDialogHelper.startProgressDialog(this);
            // The type codes here are 0, 1 and 4, while SetNewPasswordFragment uses 1, 2 and 3, so
            // the launching Intent must use these values. Any other value, including -1 from a
            // missing extra, sends no request.
            switch (this.resetType) {
                case 0:
                    httpSetNewPasswordByPhone(password);
                    return;
                case 1:
                    httpSetNewPasswordByEMail(password);
                    return;
                case 4:
                    httpSetNewPasswordByQuestion(password);
                    return;
                default:
                    return;
            }
        }
    }

    public void clickBackBtn(View view) {
        finish();
    }

    public void clickCloseBtn(View view) {
        // Result code 200 is the same number that SetNewPasswordFragment treats as a successful
        // errno.
        setResult(200);
        finish();
    }

    @Override
    public String getActivityName() {
        return SetNewPasswordActivity.class.getSimpleName();
    }

    public void getResetData() {
        // Reads the extras by their exact key names. A caller must use "resetType",
        // "phoneOrEMailOrUNameStr" and "codeOrAnswerStr".
        this.resetType = getIntent().getIntExtra("resetType", -1);
        this.phoneOrEMailOrUNameStr = getIntent().getStringExtra("phoneOrEMailOrUNameStr");
        this.codeOrAnswerStr = getIntent().getStringExtra("codeOrAnswerStr");
    }

    public boolean isPassword(String newPw) {
        // Accepts every string. The length rule is enforced separately in setNewPwd.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forget_main_2);
        // Must run before any confirm click, because the request methods read the fields it fills.
        getResetData();
        initView();
        initClick();
    }
}
