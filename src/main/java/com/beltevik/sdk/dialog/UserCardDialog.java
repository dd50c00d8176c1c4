/*
 * Collects a name and ID number, checks both locally, and sends them through
 * LySdkUserApi.bindUserCard. On success it marks the shared user as verified, stores the name, ID
 * and age derived from the ID, then dismisses and reports success. Closing by button or back
 * cancels and reports failure with the cancel text. A reported flag lets the listener hear only
 * one result.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.helper.IdCardValidator;
import com.beltevik.sdk.helper.ToastUtils;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.usercenter.helper.IHttpCallback;
import com.beltevik.sdk.usercenter.helper.LySdkUserApi;
import com.beltevik.sdk.usercenter.helper.NetworkUtils;
import com.beltevik.util.DeviceUtil;

import java.io.IOException;

/**
 * Real-name check: name and ID number, sent to the server; the result goes to VerifyUserID.
 * Closing the dialog counts as a failed check.
 */
public class UserCardDialog extends Dialog {

    public interface VerifyUserID {
        void onFailed(String msg);

        void onSuccess();
    }

    private final Activity activity;
    private VerifyUserID verify_inf;
    /**
     * Set by the first delivered result. Later successes or cancels are ignored.
     */
    private boolean reported;

    public UserCardDialog(Activity activity) {
        super(activity, R.style.security_dialog);
        this.activity = activity;
        setContentView(R.layout.ilong_dialog_user_card);
        setCanceledOnTouchOutside(false);
        final EditText nameEt = findViewById(R.id.user_card_name_et);
        final EditText idEt = findViewById(R.id.user_card_id_et);
        findViewById(R.id.user_card_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                String idCard = idEt.getText().toString().trim();
                if (!DeviceUtil.isValidateAllUserName(name)) {
                    ToastUtils.showToast(UserCardDialog.this.activity, R.string.card_tips_1);
                    return;
                }
                if (!DeviceUtil.isValidatedAllIdcard(idCard)) {
                    ToastUtils.showToast(UserCardDialog.this.activity, R.string.card_tips_2);
                    return;
                }
                submit(name, idCard);
            }
        });
        findViewById(R.id.user_card_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Both the close button's cancel() and the back key end here.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(false, LocalizedStrings.textCancel);
            }
        });
    }

    public void setVerify_inf(VerifyUserID verify_inf) {
        this.verify_inf = verify_inf;
    }

    private void submit(final String name, final String idCard) {
        LySdkUserApi.bindUserCard(name, idCard, new IHttpCallback() {
            @Override
            public void onFail(IOException exception) {
                // A network failure only shows a toast. The dialog stays open, and nothing is
                // reported, so the user can retry.
                ToastUtils.showToast(activity, LocalizedStrings.requestFailed);
            }

            @Override
            public void onResponse(String body) {
                // A non-success answer keeps the dialog open without reporting.
                if (NetworkUtils.isReturnSuc(activity, body)) {
                    if (IlongSDK.mUserInfo != null) {
                        IlongSDK.mUserInfo.setVerify("1");
                        IlongSDK.mUserInfo.setRealname(name);
                        IlongSDK.mUserInfo.setIdcard(idCard);
                        // The age is recomputed from the ID number, so
                        // LoginHelper.registerChildrenListener sees the new age when it next reads
                        // getAge.
                        IlongSDK.mUserInfo.setAge(new IdCardValidator().ageOf(idCard));
                    }
                    ToastUtils.showToast(activity, R.string.card_tips_3);
                    // dismiss() does not trigger the cancel listener, so a success is not also
                    // reported as a failure.
                    dismiss();
                    report(true, null);
                }
            }
        });
    }

    private void report(boolean success, String msg) {
        // A result that arrives with no listener set is dropped but does not set reported, so a
        // later result can still be delivered.
        if (reported || verify_inf == null) {
            return;
        }
        reported = true;
        if (success) {
            verify_inf.onSuccess();
        } else {
            verify_inf.onFailed(msg);
        }
    }
}
