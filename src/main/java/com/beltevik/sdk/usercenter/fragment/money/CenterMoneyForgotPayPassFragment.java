/*
 * Runs the forgot-payment-password flow. It fetches the account's bound phone, sends an SMS code
 * to it, checks the six-digit code the user types, and on success opens the screen that sets a new
 * payment password. onCreateView calls initView before initData, so the views exist when the
 * bound-phone callback writes to them. The phone number and the typed code live in fields that the
 * network callbacks, the code input listener and the click handler all share. The callback handed
 * to the next screen pops this fragment and everything above it off the back stack.
 */
package com.beltevik.sdk.usercenter.fragment.money;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.helper.ViewThemeUtils;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.widget.FullyLinearLayoutManager;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.sdk.usercenter.widget.MyPasswordView;
import com.beltevik.util.BaseUtil;

import java.io.IOException;
import java.util.List;

@SuppressLint("ValidFragment")
public class CenterMoneyForgotPayPassFragment extends BaseFragment implements View.OnClickListener {

    private Context context;

    /**
     * Starts empty, so the send button only shows a toast until the bound phone has loaded.
     */
    private String phoneStr = "";
    /**
     * Holds the last trimmed code from the input; verifyCode sends this value.
     */
    private String mSmsCode = "";

    private Button btnNext;
    private TextView tvMobileNum, tvSendCode;
    private MyPasswordView passwordView;

    /**
     * The public no-argument constructor lets the framework re-create the fragment.
     */
    @SuppressLint("ValidFragment")
    public CenterMoneyForgotPayPassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mRootView = inflater.inflate(R.layout.ilong_center_money_modify_pass_old2, container, false);
        context = mActivity;
        initView(mRootView);
        initData();
        initClick();
        return mRootView;
    }

    private void initClick() {

    }

    private void initData() {
        LySdkUserApi.getBindPhone(new IHttpCallback() {
            @Override
            public void onFail(final IOException e) {
                // On a network failure the phone field shows a disconnect message instead of a
                // number.
                tvMobileNum.setText(LocalizedStrings.netDisconnect);
            }

            @Override
            public void onResponse(String json) {
                // Any parse or view error falls to the catch, which shows a request-failed message
                // in the phone field.
                try {
                    String dataStr = NetworkUtils.getReturnData(mActivity, json);
                    // Only a non-null data string is parsed; otherwise the field keeps its empty
                    // text.
                    if (dataStr != null) {
                        JSONObject jsonObj = JSON.parseObject(dataStr);
                        // fastjson returns null for a missing key. setText then shows nothing, and
                        // the isEmpty check below skips sending.
                        phoneStr = jsonObj.getString("mobile");
                        tvMobileNum.setText(phoneStr);

                        // A code is sent as soon as a number is known, so the user does not have
                        // to tap send first.
                        if (!TextUtils.isEmpty(phoneStr)) {
                            sendCode();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvMobileNum.setText(LocalizedStrings.requestFailed);
                }
            }
        });
    }

    private void initView(View mRootView) {
        UserCenterActivity centerActivity = (UserCenterActivity) mActivity;
        tvMobileNum = mRootView.findViewById(R.id.tv_modify_mobile);
        tvSendCode = mRootView.findViewById(R.id.tv_modify_mobile_send);
        btnNext = mRootView.findViewById(R.id.center_money_next);
        passwordView = mRootView.findViewById(R.id.passwordView);

        // Finishes the whole host activity, not just this fragment.
        mRootView.findViewById(R.id.close_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        ImageView ivTitlebarBack = mRootView.findViewById(R.id.iv_center_home_back);

        passwordView.setPasswordListener(new MyPasswordView.PasswordListener() {
            @Override
            public void keyEnterPress(String str, boolean complete) {
            }

            @Override
            public void passwordChange(String str) {
            }

            // The trimmed code must be exactly six characters. For "123456" the next button turns
            // orange, is enabled and verification starts at once; for "1234" it stays disabled and
            // grey.
            @Override
            public void passwordComplete(String str) {
                // Hides the keyboard before any network call starts.
                hideInputWindow();
                mSmsCode = str.trim();
                if (mSmsCode.length() == 6) {
                    ViewThemeUtils.setButtonBackground(mActivity, btnNext, R.drawable.ilong_center_orange_btn_bg);
                    btnNext.setEnabled(true);
                    verifyCode();
                } else {
                    btnNext.setEnabled(false);
                    ViewThemeUtils.setButtonBackground(mActivity, btnNext, R.drawable.ilong_center_gray_btn_bg);
                }
            }
        });

        //初始化页面控件内容
        tvMobileNum.setText("");
        // The phone field is cleared and the send label reset before data arrives.
        tvSendCode.setText(R.string.pwd_forget_send_code);
        // Next starts grey and disabled and is enabled only by a complete six-character code.
        ViewThemeUtils.setButtonBackground(mActivity, btnNext, R.drawable.ilong_center_gray_btn_bg);

        //设置响应事件
        tvSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        //设置默认界面
        btnNext.setEnabled(false);
        FullyLinearLayoutManager mFullyLayoutManager = new FullyLinearLayoutManager(context);
        mFullyLayoutManager.setOrientation(0);
        centerActivity.setHomeTitle(R.string.center_money_pass_forget_title);
    }

    private void sendCode() {
        // The progress dialog is stopped on both the failure and the response path.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.sendForgetPayCode(new IHttpCallback() {
            @Override
            public void onFail(final IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String json) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, json)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                    // Passes a 60 * 1000 = 60000 ms span and a 1000 ms step, along with the send
                    // view, only after the server reports success.
                    BaseUtil.startCaptureTimeCount(mActivity.getApplicationContext(), 60 * 1000, 1000, tvSendCode);
                } else {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                }
            }
        });
    }

    private void verifyCode() {
        // Sends mSmsCode, so passwordComplete must have stored a code first.
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.verifyPayMobileCode(mSmsCode, new IHttpCallback() {
            @Override
            public void onFail(final IOException e) {
                // On a network failure the typed code is wiped so the user enters it again.
                clearInput();
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String json) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, json)) {
                    jumpNextFragment(new CenterMoneyModifyPayPassFragment(0, new CenterMoneyModifyPayPassFragment.OnDestroyListenerListener() {
                        @Override
                        public void OnDestroyListener() {
                            // POP_BACK_STACK_INCLUSIVE removes the entry named by this class's
                            // name and every entry above it, so this name must match the
                            // back-stack name under which this fragment was added.
                            mActivity.getFragmentManager().popBackStackImmediate(CenterMoneyForgotPayPassFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }), CenterMoneyModifyPayPassFragment.class.getName());
                } else {
                    // A rejected code is cleared from the input with no toast shown here.
                    clearInput();
                }
            }
        });
    }

    private void clearInput() {
        passwordView.cleanPassword();
    }

    private String getPwdString(List<String> pwds) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pwds.size(); i++) {
            sb.append(pwds.get(i));
        }
        return sb.toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Resend works only once the bound phone has loaded; before that, a toast is shown.
        if (id == R.id.tv_modify_mobile_send) {
            if (!TextUtils.isEmpty(phoneStr)) {
                sendCode();
            } else {
                Toast.makeText(mActivity, R.string.frag_forgot_pwd, Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.center_money_next) {
            // Checks the stored code again; the button is enabled only after a six-character code
            // has been entered.
            verifyCode();
        }
    }

    @Override
    public void onResume() {
        // The close button colour is set each time this screen resumes.
        super.onResume();
        ((UserCenterActivity)mActivity).setChangeCloseBtnColor(false);
    }

}
