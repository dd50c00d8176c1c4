/*
 * Drives the email screen of the user center. It loads the bound address, sends a verification
 * code to an entered address, submits address plus code, and offers unlinking through a bottom
 * sheet. The parent calls sendData first to set bindAction; onCreateView then builds the views,
 * fetches the bound email and wires the clicks. A sent code starts a 60-second countdown on the
 * send button. A successful confirm with bindAction 0 switches the screen to action 2 for a new
 * address, while other successful binds or unlinks pop the page and notify the constructor's
 * listener.
 */
package com.beltevik.sdk.usercenter.fragment.safeSetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.usercenter.BaseFragment;
import com.beltevik.sdk.usercenter.UserCenterActivity;
import com.beltevik.sdk.usercenter.dialog.ActionSheetDialog;
import com.beltevik.sdk.usercenter.dialog.CustomDialogLy;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.sdk.usercenter.helper.ToastTool;
import com.beltevik.sdk.usercenter.model.SafeHomeModel;
import com.beltevik.sdk.usercenter.widget.LoadingDialogHelper;
import com.beltevik.util.BaseUtil;
import com.beltevik.util.LocaleContextWrapper;
import com.beltevik.util.LogUtil;

import java.io.IOException;

/**
 * 修改或绑定或解绑邮箱
 */

@SuppressLint("ValidFragment")
public class CenterSafeMailFragment extends BaseFragment {

    /**
     * Set by sendData to 0 when an email is bound or 1 when not, and changed to 2 by clickSure
     * after a successful call made with 0. It goes to bindEmail as is and to sendMileCode as the
     * boolean bindAction != 0.
     */
    private int bindAction = 0;   //绑定类型
    private Context context;
    /**
     * Seeded by sendData, then overwritten by getData's response; titles are chosen from its
     * negation through setTitle(!hasBindMail).
     */
    private boolean hasBindMail;  //是否绑定了邮箱
    /**
     * Holds the email address; the layout ids it is bound to are the phone ones.
     */
    private EditText etPhone;
    private TextView tvBtnCode;
    private TextView tvBtnSure;
    private EditText etCode;
    private TextView tvProblem;

    /**
     * Trimmed snapshots of the inputs taken at click time and sent to the server; getData also
     * fills emailStr with the bound address.
     */
    private String emailStr;
    private String codeStr;
    /**
     * The running send-button countdown, if any; cancelled after the first step of a change
     * succeeds and when the view is destroyed.
     */
    private TimeCount mTimeCount;
    /**
     * True when the SDK's safe-home model reports no bound email; setTitle then shows the
     * empty-email title and hint whatever its argument is.
     */
    private boolean newAccount;
    /**
     * Set in onDestroyView and cleared in onResume so getData's late response does not retitle a
     * screen that is gone.
     */
    private boolean isDestroy;
    private CenterSafeSettingFragment.OnSafeSettingBackListener mOnSafeSettingBackListener;

    @SuppressLint("ValidFragment")
    public CenterSafeMailFragment(CenterSafeSettingFragment.OnSafeSettingBackListener onSafeSettingBackListener) {
        this.mOnSafeSettingBackListener = onSafeSettingBackListener;
    }

    /**
     * Posted to the UI thread because it runs from a network callback; resets both strings and
     * fields, restores the default send label and makes the email field editable again.
     */
    private void clearAllData() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailStr = "";
                codeStr = "";
                etPhone.setText("");
                etCode.setText("");
                setBtnCodeEdit(true, false);
                setPhoneEdit(true);
            }
        });
    }

    private void clickSure() {
        LogUtil.debug("","bindAction:"+bindAction);
        LySdkUserApi.bindEmail(bindAction, emailStr, codeStr, new IHttpCallback() {

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, LocalizedStrings.requestFailed);
            }

            @Override
            public void onResponse(String response) {
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    // Bind action 0 means the old address was just released; switching to 2 makes
                    // the next sendCode and bindEmail calls target a new address, and the
                    // countdown is cancelled so the cleared button can be used at once.
                    if (bindAction == 0) {  //解绑
                        bindAction = 2;
                        setTitle(true);
                        if (mTimeCount!=null){
                            mTimeCount.cancel();
                        }
                        clearAllData();
                        ToastTool.showShortToast(mActivity, R.string.center_safe_new_mail_tip);
                    } else {
                        if (mOnSafeSettingBackListener != null){
                            mOnSafeSettingBackListener.OnSafeSettingBack();
                        }
                        ToastTool.showShortToast(mActivity, R.string.center_tip_bind_new_suc);
                        backPage();
                        setUserCenterTitle(R.string.center_item_safe);
                    }
                }
            }
        });
    }

    /**
     * A non-empty data payload is read as the bound address and shown read-only; an empty one
     * marks the account unbound and unlocks the field. A failed request only unlocks the field,
     * leaving hasBindMail and the title unchanged.
     */
    private void getData() {
        LySdkUserApi.getBindEmail(new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                setPhoneEdit(true);
            }

            @Override
            public void onResponse(String response) {
                String dataStr = NetworkUtils.getReturnData(mActivity, response);
                if (!TextUtils.isEmpty(dataStr)) {
                    JSONObject dataJson = JSON.parseObject(dataStr);
                    emailStr = dataJson.getString("email");
                    etPhone.setText(emailStr);
                    setPhoneEdit(false);
                    hasBindMail = true;
                }
                // Exact complement of the check above, so exactly one of the two branches runs.
                if (TextUtils.isEmpty(dataStr)) {
                    hasBindMail = false;
                    setPhoneEdit(true);
                }
                if (!isDestroy){
                    setTitle(!hasBindMail);
                }
            }
        });
    }

    private void initClick() {
        tvBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks emptiness, then format through BaseUtil.emailValidation. The button is
                // disabled before the request so a second tap cannot send twice; sendCode's
                // callbacks either restart the countdown or re-enable it.
                emailStr = etPhone.getText().toString().trim();
                if (emailStr.isEmpty()) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail);
                } else if (!BaseUtil.emailValidation(emailStr)) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail_form_wrong);
                } else {
                    setBtnCodeEdit(false, false);
                    LoadingDialogHelper.startProgressDialog(mActivity);
                    sendCode();
                }
            }
        });

        tvBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-emptiness is checked here; the address format is not revalidated before
                // bindEmail.
                emailStr = etPhone.getText().toString().trim();
                codeStr = etCode.getText().toString().trim();
                if (emailStr.isEmpty()) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_mail);
                } else if (codeStr.isEmpty()) {
                    ToastTool.showShortToast(mActivity, R.string.center_tip_input_phone_code);
                } else {
                    clickSure();
                }
            }
        });

        tvProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
    }

    private void initView(View view) {
        etPhone = view.findViewById(R.id.center_phone_number_et);
        tvBtnCode = view.findViewById(R.id.center_phone_code_send_btn);
        tvBtnSure = view.findViewById(R.id.center_phone_sure_btn);
        etCode = view.findViewById(R.id.center_phone_code_et);
        tvProblem = view.findViewById(R.id.center_phone_problem);
        // The problem link starts hidden; its click is what opens the unlink sheet.
        tvProblem.setVisibility(View.GONE);

        // The field stays disabled until getData decides whether an address is already bound.
        setTitle(!hasBindMail);
        setPhoneEdit(false);
    }

    /**
     * The raw response is parsed with org.json to read its code before the generic success check.
     * Code 311 shows commonCode4 and re-enables the button; success starts a 60000 ms countdown
     * ticking every 1000 ms. Every path, including a parse failure, stops the progress dialog.
     */
    private void sendCode() {

        LySdkUserApi.sendMileCode(bindAction != 0, emailStr, new IHttpCallback() {

            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_fail);
                setBtnCodeEdit(true, false);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                try {

                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 311) {
                        ToastTool.showShortToast(mActivity, LocalizedStrings.commonCode4);
                        setBtnCodeEdit(true, false);
                    } else if (NetworkUtils.isReturnSuc(mActivity, response)) {
                        ToastTool.showShortToast(mActivity, R.string.center_tip_send_code_suc);
                        startCaptureTimeCount(mActivity.getApplicationContext(), 60000, 1000, tvBtnCode);
                    } else {
                        setBtnCodeEdit(true, false);
                    }

                    LoadingDialogHelper.stopProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    setBtnCodeEdit(true, false);
                    LoadingDialogHelper.stopProgressDialog();
                }
            }
        });
    }

    /**
     * When enabling, isEmail picks the resend label over the default send label; disabling also
     * removes focusability. A missing string resource is caught before setEnabled runs, so the
     * button keeps its previous state.
     */
    private void setBtnCodeEdit(boolean enable, boolean isEmail) {
        try {
            if (enable) {
                if (isEmail){
                    tvBtnCode.setText(R.string.center_safe_setting_code_again);
                } else {
                    tvBtnCode.setText(R.string.pwd_forget_send_code);
                }
                tvBtnCode.setEnabled(true);
            } else {
                tvBtnCode.setEnabled(false);
                tvBtnCode.setFocusable(false);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarded by isAdded because it is called from network callbacks that can arrive after the
     * fragment is detached; disabling leaves focusability as it was.
     */
    private void setPhoneEdit(boolean isEdit) {
        if (this.isAdded()) {
            if (isEdit) {
                etPhone.setEnabled(true);
                etPhone.setFocusable(true);
            } else {
                etPhone.setEnabled(false);
            }
        }
    }

    /**
     * Callers pass !hasBindMail, so an unbound account gets ilong_email_title and a bound one gets
     * the change-mail title.
     */
    private void setTitle(boolean isBind) {
        if (newAccount){
            ((UserCenterActivity) mActivity).setHomeTitle(R.string.ilong_email_null_title);
            etPhone.setHint(R.string.ilong_email_null_hint);
        } else {
            ((UserCenterActivity) mActivity).setHomeTitle(isBind ? R.string.ilong_email_title : R.string.center_safe_setting_mail_change);
            etPhone.setHint(R.string.ilong_email_hint);
        }
    }

    /**
     * Offers a single red unlink item, which opens a non-cancelable confirm dialog; its negative
     * handler is empty. The positive button sends the current emailStr and codeStr to unbindEmail.
     */
    private void showBottomDialog() {
        new ActionSheetDialog(mActivity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.email_unlink), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int witch) {
                                //解绑
                                final CustomDialogLy.Builder builder = new CustomDialogLy.Builder(mActivity);
                                builder.setMessage(R.string.exchage_dialog_unbind_email);
                                builder.setCancel(false);
                                builder.setNegativeButton(R.string.exchage_dialog_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unbindEmail(emailStr, codeStr);
                                    }
                                });
                                final CustomDialogLy dialog = builder.create();
                                dialog.show();
                            }
                        }).show();
    }

    /**
     * Disables the button before the timer starts so it cannot be tapped during the first tick,
     * and replaces mTimeCount with the new timer.
     */
    private void startCaptureTimeCount(Context context, long millisInFuture, long countDownInterval,
                                       TextView btnSend) {
        btnSend.setEnabled(false);
        mTimeCount = new TimeCount(context, millisInFuture, countDownInterval, btnSend);
        mTimeCount.start();
    }

    /**
     * The progress dialog is stopped in both callbacks; on success the page is popped before the
     * toast and the listener notification.
     */
    private void unbindEmail(String email, String code) {
        LoadingDialogHelper.startProgressDialog(mActivity);
        LySdkUserApi.unbindEmail(email, code, new IHttpCallback() {
            @Override
            public void onFail(IOException e) {
                ToastTool.showShortToast(mActivity, R.string.center_tip_net_error);
                LoadingDialogHelper.stopProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                LoadingDialogHelper.stopProgressDialog();
                if (NetworkUtils.isReturnSuc(mActivity, response)) {
                    backPage();
                    ToastTool.showShortToast(mActivity, R.string.center_tip_unbind_suc);
                    if (mOnSafeSettingBackListener != null){
                        mOnSafeSettingBackListener.OnSafeSettingBack();
                    }
                }
            }
        });
    }

    /**
     * newAccount must be set before initView, whose setTitle call reads it; getData runs after
     * initView because its callback writes into etPhone and reads the title state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ilong_center_safe_mail, container, false);
        context = mActivity;
        SafeHomeModel safeHomeModel = IlongSDK.mSafehodel;
        if (null!=safeHomeModel && !safeHomeModel.isBindEmail()){
            newAccount = true;
        }
        initView(view);
        getData();
        initClick();
        return view;
    }

    /**
     * Restores the parent title and cancels the countdown so later ticks do not write into this
     * page's button after its view is torn down.
     */
    @Override
    public void onDestroyView() {
        setUserCenterTitle(R.string.center_item_safe);
        try {
            if (mTimeCount != null) {
                mTimeCount.cancel();
                mTimeCount = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isDestroy = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Re-allows getData's callback to update the title once the page is visible again.
        isDestroy = false;
        setBackIconVisiable(true);
        super.onResume();
    }

    /**
     * Expects a Boolean; null would fail on unboxing. For example, true gives bindAction 0 (change
     * flow) and false gives 1 (first bind).
     */
    @Override
    public void sendData(Object data) {
        super.sendData(data);
        hasBindMail = (Boolean) data;
        bindAction = hasBindMail ? 0 : 1;
    }


    /**
     * Drives the send button while a code is pending, showing whole seconds left and re-enabling
     * the button with the request label when time runs out.
     */
    class TimeCount extends CountDownTimer {
        private Context mContext;
        TextView textView;

        public TimeCount(Context mContext, long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
            this.mContext = mContext;
        }

        @Override
        public void onFinish() {// 计时完毕
            textView.setText(LocaleContextWrapper.getLocalizedString(R.string.text_request));
            textView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45900 ms remaining shows as "(45s)".
            textView.setText(LocaleContextWrapper.getLocalizedString(R.string.text_request) + "(" + millisUntilFinished / 1000 + "s" + ")");
        }
    }
}
