/*
 * Pay-result callback for the game. onSuccess4Bind passes success on and, for an unregistered user
 * type, then asks for the account-upgrade dialog.
 */
package com.beltevik.sdk.i;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.ac.DialogUpdateAccount;

public abstract class ILongPayCallback {
    public abstract void onSuccess(String data);
    public abstract void onFailed();
    public abstract void onCancel();

    public void onSuccess4Bind(String data) {
        onSuccess(data);
        if (IlongSDK.TYPE_USER.equals("USER_NOTREGISTER")){
            // This runs after onSuccess, so the game's success handler runs before the dialog is
            // requested.
            DialogUpdateAccount.showUpdateAccount(false);
        }
    }
}
