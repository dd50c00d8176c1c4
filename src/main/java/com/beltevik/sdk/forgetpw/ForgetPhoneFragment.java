/*
 * Handles the phone-number path of password recovery: it requests an SMS code, then verifies the
 * code and moves on to setting a new password. The send button checks that the number is non-empty
 * and exactly 11 characters long, greys itself out, shows a loading dialog and calls sendCode. On
 * success a 60-second TimeCount keeps the button disabled and shows the seconds left; on failure
 * the button is enabled again. The next button checks the number and the code and calls clickSure,
 * which after a successful verify opens SetNewPasswordFragment with both. phoneStr and codeStr are
 * shared by the listeners and callbacks, and onResume and onDestroyView set and then restore the
 * host's title, back icon and timer.
 */
package com.beltevik.sdk.forgetpw;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.DeviceUtil;

import java.io.IOException;

/**
 * The forget phone fragment
 */
public class ForgetPhoneFragment extends BaseFragment {

    private Context context;
    private EditText phoneNumberEt;
    private EditText phoneCodeEt;
    private TextView phoneSendCodeTv;
    private TextView phoneNextTv;
    /**
     * Only one timer is held at a time; onDestroyView cancels it and clears the reference.
     */
    private TimeCount mTimeCount;
    /**
     * Overwritten from the input on every click, so sendCode and clickSure use the number as it
     * was trimmed at the most recent click.
     */
    private String phoneStr = "";
    private String codeStr;

    /**
     * Only a success response moves on; a network failure shows a toast and leaves the user on
     * this screen.
     */
    private void clickSure() {
        LySdkUserApi.verifyPhoneCode(phoneStr, codeStr, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_verify_fail);
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    SetNewPasswordFragment setNewPasswordFragment = new SetNewPasswordFragment();
                    jumpNextFragment(setNewPasswordFragment, SetNewPasswordFragment.class.getName());
                    // Called after the jump on the same instance with 1, the phone and the
                    // verified code, so the next screen has them for the reset.
                    setNewPasswordFragment.setResetData(1, phoneStr, codeStr);
                    setMainTitle(R.string.forget_set_new_pw_title);
                }
            }
        });
    }

    private void initClick() {
        phoneSendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes only outer whitespace: " 12345678901 " becomes 11 characters and
                // passes, but inner spaces are kept and count toward the length.
                phoneStr = phoneNumberEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
                } else if (phoneStr.length() != 11) {
                    ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
                } else {
                    // Disabling the button before the request blocks a second send while the first
                    // is still in flight.
                    setBtnCodeEdit(false, false);
                    LoadingDialogHelper.startProgressDialog(mActivity);
                    sendCode();
                }
            }
        });

        phoneNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneStr = phoneNumberEt.getText().toString().trim();
                codeStr = phoneCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone);
                } else if (phoneStr.length() != 11) {
                    ToastTool.showShortToast(mActivity, R.string.text_input_phone_length11);
                } else if (!codeStr.isEmpty()) {
                    clickSure();
                } else {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
                }

            }
        });
    }

    private void initData() {

    }

    private void initView(View view) {
        phoneNumberEt = view.findViewById(R.id.forget_phone_number_et);
        phoneCodeEt = view.findViewById(R.id.forget_phone_code_et);
        phoneSendCodeTv = view.findViewById(R.id.forget_phone_send_code_tv);
        phoneNextTv = view.findViewById(R.id.forget_phone_next_tv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mActivity, 45.0F));
        if (DeviceUtil.isScreenOriatationPortrait(mActivity)) {
            layoutParams.setMargins(DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 50.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F), 0);
        } else {
            layoutParams.setMargins(DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F),
                    DeviceUtil.dip2px(mActivity, 15.0F), 0);
        }
    }

    private void sendCode() {
        LySdkUserApi.sendPhoneCode(phoneStr, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                // Re-enables the button with the first-send label (isAgain false) so the user can
                // retry; the dialog is closed here and after every response.
                setBtnCodeEdit(true, false);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    // 60000 ms in 1000 ms steps keeps the button disabled for one minute while
                    // onTick refreshes the countdown label.
                    startCaptureTimeCount(mActivity.getApplicationContext(), 60000, 1000, phoneSendCodeTv);
                    Toast.makeText(mActivity, R.string.sms_send_success, Toast.LENGTH_LONG).show();
                } else {
                    setBtnCodeEdit(true, false);
                }
                // Closed after both outcomes, so the dialog never outlives a response.
                LoadingDialogHelper.stopProgressDialog();
            }
        });
    }

    /**
     * true restores the orange text and clickability, using the retry or the first-send label
     * according to isAgain; false greys the text and makes the view neither enabled nor focusable.
     * Exceptions are caught and printed so that a view error does not escape the network callback.
     */
    private void setBtnCodeEdit(boolean enabled, boolean isAgain) {
        try {
            if (enabled) {
                if (isAgain) {
                    phoneSendCodeTv.setText(R.string.center_safe_setting_code_again);
                } else {
                    phoneSendCodeTv.setText(R.string.pwd_forget_send_code);
                }
                phoneSendCodeTv.setTextColor(Color.argb(255, 255, 141, 39));
                phoneSendCodeTv.setEnabled(true);
            } else {
                phoneSendCodeTv.setTextColor(Color.argb(255, 102, 102, 102));
                phoneSendCodeTv.setEnabled(false);
                phoneSendCodeTv.setFocusable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Disables and greys the button at once instead of waiting for the first tick; the timer is
     * stored so onDestroyView can cancel it.
     */
    private void startCaptureTimeCount(final Context _context, final long millisInFuture, final long countDownInterval, final TextView textView) {
        textView.setEnabled(false);
        textView.setTextColor(Color.argb(255, 102, 102, 102));
        this.mTimeCount = new TimeCount(_context, millisInFuture, countDownInterval, textView);
        this.mTimeCount.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_phone, container, false);
        this.context = mActivity;
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onDestroyView() {
        this.setMainTitle(R.string.forget_password_title);
        this.setBackIconVisiable(false);
        // Cancelling stops onTick and onFinish from writing to the button after this view has been
        // torn down.
        if (this.mTimeCount != null) {
            this.mTimeCount.cancel();
            this.mTimeCount = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Sets the phone title each time the screen resumes; onDestroyView puts the home title
        // back when the user leaves.
        this.setMainTitle(R.string.forget_password_phone_title);
        this.setBackIconVisiable(true);
        super.onResume();
    }

    @Override
    public void setBackIconVisiable(boolean flag) {
        ((ForgetPasswordActivityNew) mActivity).setBackIconVisiable(flag);
    }

    public void setMainTitle(int resId) {
        ((ForgetPasswordActivityNew) mActivity).setHomeTitle(resId);
    }

    /**
     * Drives the send button's countdown label and re-enables the button when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        TextView textView;
        private Context mContext;

        public TimeCount(Context context, long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.mContext = context;
        }

        @Override
        public void onFinish() {
            // On finish the button shows the plain send label in orange and becomes clickable
            // again; this label comes from LocalizedStrings, not from the resource that
            // setBtnCodeEdit uses.
            textView.setText(LocalizedStrings.sendCodeText);
            textView.setTextColor(Color.argb(255, 255, 141, 39));
            textView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView.setTextColor(Color.argb(255, 102, 102, 102));
            // Whole seconds by integer division: 45300 ms left gives the label followed by
            // "(45s)".
            textView.setText(LocalizedStrings.sendCodeText + "(" + millisUntilFinished / 1000L + "s)");
        }
    }
}
