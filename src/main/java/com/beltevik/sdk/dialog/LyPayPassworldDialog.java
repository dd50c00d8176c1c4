/*
 * Collects the pay password in a dialog that only its two buttons can close. Confirm rejects empty
 * input with an error on the field; otherwise it stores the trimmed password, dismisses, and
 * passes the password to onSuccess. Cancel dismisses and reports the localized payment_cancel text
 * to onFail.
 */
package com.beltevik.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LocaleContextWrapper;

/**
 * Pay-password entry for balance payment. Confirm hands the entered password on (the server checks
 * it with the balance order, for the user of uid/accessToken); cancel reports payment_cancel.
 */
public class LyPayPassworldDialog extends Dialog {

    private final CheckPassworldResult result;
    private final EditText passworldEt;
    private String passworld = "";

    public LyPayPassworldDialog(Activity activity, int theme, String uid, String accessToken,
                                CheckPassworldResult result) {
        super(activity, theme);
        this.result = result;
        setCanceledOnTouchOutside(false);
        // With back and outside taps disabled, the result always arrives through exactly one of
        // the two buttons.
        setCancelable(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ilong_dialog_pay_password, null);
        passworldEt = contentView.findViewById(R.id.ilong_pay_password_et);
        contentView.findViewById(R.id.ilong_pay_password_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a password of only spaces counts as empty and the dialog
                // stays open.
                String input = passworldEt.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    passworldEt.setError(LocaleContextWrapper.getString(R.string.common_pay_pwd_null));
                    return;
                }
                // Recorded before dismissal, so getPassworld already returns it when onSuccess
                // runs.
                passworld = input;
                dismiss();
                LyPayPassworldDialog.this.result.onSuccess(input);
            }
        });
        contentView.findViewById(R.id.ilong_pay_password_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LyPayPassworldDialog.this.result.onFail(LocaleContextWrapper.getString(R.string.payment_cancel));
            }
        });
        setContentView(contentView);
    }

    /** The password last confirmed, "" before. */
    public String getPassworld() {
        return passworld;
    }

    public interface CheckPassworldResult {
        void onSuccess(String passworld);

        void onFail(String errorMsg);
    }
}
