/*
 * Drives password reset by e-mail. The send-code button checks the address, asks the server for a
 * code and, on a successful answer, starts a 60-second cooldown on the button. The next button
 * checks the address and the code, asks the server to verify them and, on success, opens
 * SetNewPasswordFragment with mode 2 and both values. Both buttons share readEmail for checking,
 * and every failure only shows a toast. The host activity must be ForgetPasswordActivityNew,
 * because onResume and setBackIconVisiable cast mActivity to it.
 */
package com.beltevik.sdk.forgetpw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.helper.CountDownHelper;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.util.BaseUtil;

import java.io.IOException;

/**
 * E-mail variant of ForgetPhoneFragment: send a code to the address, verify it, then
 * SetNewPasswordFragment with mode 2.
 */
public class ForgetEMailFragment extends BaseFragment {

    private EditText emailEt;
    private EditText codeEt;
    private TextView sendCodeTv;
    /**
     * Null until the first successful send; cancelled and cleared in onDestroyView.
     */
    private CountDownHelper countDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_email, container, false);
        emailEt = view.findViewById(R.id.forget_email_et);
        codeEt = view.findViewById(R.id.forget_email_code_et);
        sendCodeTv = view.findViewById(R.id.forget_email_send_code_tv);
        sendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = readEmail();
                if (email == null) {
                    return;
                }
                LySdkUserApi.sendEMailCode(email, new IHttpCallback() {
                    @Override
                    public void onFail(IOException e) {
                        ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (NetworkUtils.isReturnSuc(mActivity, response)) {
                            // Only a successful answer starts the cooldown, so a failed send
                            // leaves the button clickable. 60000 ms with 1000 ms ticks shows the
                            // seconds left, starting near 60, and keeps the button disabled until
                            // the timer ends.
                            countDown = new CountDownHelper(mActivity, sendCodeTv, 60000L, 1000L);
                            countDown.start();
                            ToastTool.showShortToast(mActivity, R.string.sms_send_success);
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.forget_email_next_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is checked before the code, so a bad address shows a single toast
                // and the code is never looked at.
                final String email = readEmail();
                final String code = codeEt.getText().toString().trim();
                if (email == null) {
                    return;
                }
                if (code.isEmpty()) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
                    return;
                }
                LySdkUserApi.verifyEMailCode(email, code, new IHttpCallback() {
                    @Override
                    public void onFail(IOException e) {
                        ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (NetworkUtils.isReturnSuc(mActivity, response)) {
                            // The reset data goes onto the same instance handed to
                            // jumpNextFragment: mode 2 with the verified address and code.
                            SetNewPasswordFragment setNewPasswordFragment = new SetNewPasswordFragment();
                            jumpNextFragment(setNewPasswordFragment, SetNewPasswordFragment.class.getName());
                            setNewPasswordFragment.setResetData(2, email, code);
                        }
                    }
                });
            }
        });
        return view;
    }

    /**
     * The trimmed address, or null after a toast when it is empty or malformed.
     */
    private String readEmail() {
        // Trimmed, so surrounding spaces neither count as input nor fail the format check.
        String email = emailEt.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail);
            return null;
        }
        if (!BaseUtil.emailValidation(email)) {
            ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail_form_wrong);
            return null;
        }
        return email;
    }

    /**
     * Sets the e-mail title and shows the back icon on every resume, before BaseFragment's own
     * onResume runs.
     */
    @Override
    public void onResume() {
        ((ForgetPasswordActivityNew) mActivity).setHomeTitle(R.string.forget_password_email_title);
        setBackIconVisiable(true);
        super.onResume();
    }

    /**
     * The back icon lives on the host activity, so the call is forwarded there.
     */
    @Override
    public void setBackIconVisiable(boolean flag) {
        ((ForgetPasswordActivityNew) mActivity).setBackIconVisiable(flag);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the ticks and restores the label before the view goes away.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        super.onDestroyView();
    }
}
