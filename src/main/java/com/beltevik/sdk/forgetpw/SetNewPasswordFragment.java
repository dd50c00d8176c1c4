/*
 * The fragment version of the new-password screen, hosted by ForgetPasswordActivityNew after a
 * verification step such as ForgetVerifyQuestionFragment. The previous step passes in the reset
 * type (1 phone, 2 email, 3 question), the account identifier and the code or answer through
 * setResetData. The confirm handler validates both fields, starts a progress dialog and sends the
 * matching LySdkUserApi reset request. Each callback stops the dialog. A parsed response then
 * either finishes the host activity when errno is 200 or goes back one page. onResume and
 * onDestroyView switch the host's title between the new-password and forget-password titles.
 */
package com.beltevik.sdk.forgetpw;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.DeviceUtil;
import com.beltevik.util.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public class SetNewPasswordFragment extends BaseFragment {

    /**
     * Filled from the confirmation field on each tap. The request methods read setNewPw instead,
     * which holds the same value once the checks pass.
     */
    private String confirmPw;
    private EditText confirmPwEt;
    /**
     * Set to mActivity in onCreateView and used only for the length toast.
     */
    private Context context;
    private String phoneOrEMailOrUNameStr = "";
    private String codeOrAnswerStr = "";
    /**
     * Stays 0 if setResetData is never called. No case matches 0, so confirm would then send
     * nothing.
     */
    private int resetType;
    private String setNewPw;
    private EditText setNewPwEt;
    private TextView setNewSureTv;

    /**
     * An errno of 200 closes the whole host activity. Any other errno, for example 500, calls
     * backPage and returns to the previous step. A parse failure prints the exception and leaves
     * the screen as it is.
     */
    private void SetPwdResult(String result) {
        try {
            if (new JSONObject(result).getInt("errno") == 200) {
                getActivity().finish();
            } else {
                backPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops back-stack entries one at a time until the count reaches zero. popBackStackImmediate
     * applies each pop before the count is read again, so the loop ends.
     */
    private void backAllPage() {
        FragmentManager mFragmentManager = this.mActivity.getFragmentManager();
        while (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStackImmediate();
        }
    }

    private void httpSetNewPasswordByEMail() {
        // setNewPw is read when the request is sent; the confirm handler sets it just before
        // calling this method.
        LySdkUserApi.resetPasswordByEMail(phoneOrEMailOrUNameStr, codeOrAnswerStr, setNewPw, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_fail);
                // Stops the dialog started by the confirm handler. The screen stays open so the
                // user can try again.
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                // Logs the raw response through LogUtil under the tag "tag".
                LogUtil.log("tag", result);
                if (NetworkUtils.isReturnSuc(SetNewPasswordFragment.this.mActivity, result)) {
                    ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                // Runs even when isReturnSuc rejects the response, so navigation follows errno in
                // both cases.
                SetNewPasswordFragment.this.SetPwdResult(result);
            }
        });
    }

    private void httpSetNewPasswordByPhone() {
        // Same flow as the email request, but it calls the phone endpoint for type 1.
        LySdkUserApi.resetPasswordByPhone(phoneOrEMailOrUNameStr, codeOrAnswerStr, setNewPw, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                LogUtil.log("tag", result);
                if (NetworkUtils.isReturnSuc(SetNewPasswordFragment.this.mActivity, result)) {
                    ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                SetNewPasswordFragment.this.SetPwdResult(result);
            }
        });
    }

    private void httpSetNewPasswordByQuestion() {
        // Same flow as the email request, but it calls the question endpoint for type 3, using the
        // answer passed in from ForgetVerifyQuestionFragment.
        LySdkUserApi.resetPasswordByQuestion(phoneOrEMailOrUNameStr, codeOrAnswerStr, setNewPw, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String result) {
                LogUtil.log("tag", result);
                if (NetworkUtils.isReturnSuc(SetNewPasswordFragment.this.mActivity, result)) {
                    ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_success);
                }
                LoadingDialogHelper.stopProgressDialog();
                SetNewPasswordFragment.this.SetPwdResult(result);
            }
        });
    }

    private void initClick() {
        this.setNewSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed and kept in fields, so input made only of spaces counts
                // as empty.
                SetNewPasswordFragment.this.setNewPw = SetNewPasswordFragment.this.setNewPwEt.getText().toString().trim();
                SetNewPasswordFragment.this.confirmPw = SetNewPasswordFragment.this.confirmPwEt.getText().toString().trim();
                // Only the first failing check shows its toast. The order is: empty new password,
                // empty confirmation, mismatch, then length 6 to 16 after trimming. For example, 5
                // characters is rejected, 16 is accepted and 17 is rejected.
                if (TextUtils.isEmpty(SetNewPasswordFragment.this.setNewPw)) {
                    ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_hint);
                } else if (TextUtils.isEmpty(SetNewPasswordFragment.this.confirmPw)) {
                    ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_hint2);
                } else if (!SetNewPasswordFragment.this.setNewPw.equals(SetNewPasswordFragment.this.confirmPw)) {
                    ToastTool.showShortToast(SetNewPasswordFragment.this.mActivity, R.string.forget_set_new_pw_hint3);
                } else if (SetNewPasswordFragment.this.setNewPw.length() < 6 || SetNewPasswordFragment.this.setNewPw.length() > 16) {
                    ToastUtils.showToast(SetNewPasswordFragment.this.context, R.string.pwd_length_tips);
                } else {
                    LoadingDialogHelper.startProgressDialog(SetNewPasswordFragment.this.mActivity);
                    // These codes differ from SetNewPasswordActivity's 0, 1 and 4.
                    // ForgetVerifyQuestionFragment passes 3 to reach the question path.
                    switch (SetNewPasswordFragment.this.resetType) {
                        case 1:
                            SetNewPasswordFragment.this.httpSetNewPasswordByPhone();
                            return;
                        case 2:
                            SetNewPasswordFragment.this.httpSetNewPasswordByEMail();
                            return;
                        case 3:
                            SetNewPasswordFragment.this.httpSetNewPasswordByQuestion();
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    private void initData() {
    }

    private void initView(View view) {
        this.setNewPwEt = view.findViewById(R.id.forget_set_new_pw_et);
        this.confirmPwEt = view.findViewById(R.id.forget_confirm_pw_et);
        this.setNewSureTv = view.findViewById(R.id.forget_set_new_sure_tv);
        // Builds layout params with a width of -1 (MATCH_PARENT) and a height of 45 dp converted
        // to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.mActivity, 45.0f));
        // The side margins are 15 dp in both orientations. The top margin is 50 dp in portrait and
        // 15 dp in landscape.
        if (DeviceUtil.isScreenOriatationPortrait(this.mActivity)) {
            layoutParams.setMargins(DeviceUtil.dip2px(this.mActivity, 15.0f), DeviceUtil.dip2px(this.mActivity, 50.0f), DeviceUtil.dip2px(this.mActivity, 15.0f), 0);
        } else {
            layoutParams.setMargins(DeviceUtil.dip2px(this.mActivity, 15.0f), DeviceUtil.dip2px(this.mActivity, 15.0f), DeviceUtil.dip2px(this.mActivity, 15.0f), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View setNewView = inflater.inflate(R.layout.fragment_forget_set_new, container, false);
        // Must be assigned before initClick's handler can run, because the length toast uses it.
        this.context = this.mActivity;
        initView(setNewView);
        initData();
        initClick();
        return setNewView;
    }

    @Override
    public void onDestroyView() {
        // Restores the host's forget-password title before the view is torn down, so the earlier
        // page shows its own title again.
        setMainTitle(R.string.forget_password_title);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Applied on every resume, so coming back to this page reapplies its title and shows the
        // back icon.
        setMainTitle(R.string.forget_set_new_pw_title);
        setBackIconVisiable(true);
        super.onResume();
    }

    /**
     * The host must be ForgetPasswordActivityNew; any other activity throws ClassCastException here.
     */
    @Override
    public void setBackIconVisiable(boolean isLogoutImageVisible) {
        ((ForgetPasswordActivityNew) this.mActivity).setBackIconVisiable(isLogoutImageVisible);
    }

    /**
     * Needs the same host type as setBackIconVisiable and forwards the string resource id to
     * setHomeTitle.
     */
    public void setMainTitle(int resId) {
        ((ForgetPasswordActivityNew) this.mActivity).setHomeTitle(resId);
    }

    /**
     * Must be called before the user taps confirm. The request methods read these values when they
     * send.
     */
    public void setResetData(int resetType, String phoneOrEMailOrUNameStr, String codeOrAnswerStr) {
        this.resetType = resetType;
        this.phoneOrEMailOrUNameStr = phoneOrEMailOrUNameStr;
        this.codeOrAnswerStr = codeOrAnswerStr;
    }
}
