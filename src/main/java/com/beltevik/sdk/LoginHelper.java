package com.beltevik.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obrelin.sdk.common.R;
import com.beltevik.sdk.enums.LogoutType;
import com.beltevik.sdk.enums.UserType;
import com.beltevik.sdk.message.LocalizedStrings;
import com.beltevik.sdk.modle.CommonConfig;
import com.beltevik.sdk.time.ChildTimeManager;
import com.beltevik.sdk.time.GuestManager1;
import com.beltevik.util.LocaleContextWrapper;

/**
 * Steps of the login that sit between the user detail and the end of the login: guest and minor
 * play-time listeners, guest tips, and message dialogs.
 */
public class LoginHelper {

    public interface GuestListener {
        void onContinue();
    }

    private static GuestManager1 guestManager;
    private static ChildTimeManager childTimeManager;

    /**
     * Starts the minors' play-time control for a minor (the age comes from the user detail or the
     * real-name check).
     */
    public static void registerChildrenListener() {
        if (childTimeManager != null) {
            childTimeManager.stop();
        }
        if (IlongSDK.mUserInfo == null || IlongSDK.mUserInfo.getAge() >= 18) {
            childTimeManager = null;
            return;
        }
        childTimeManager = new ChildTimeManager();
        childTimeManager.start();
    }

    /**
     * Lets the login go on; guests (when the config limits their time) get their play-time
     * control first: time-left tips as toasts, time out as a dialog that logs out.
     */
    public static void registerGuestListener(final GuestListener listener) {
        if (listener == null) {
            return;
        }
        CommonConfig config = IlongSDK.getInstance().getCommonConfig();
        if (IlongSDK.mUserInfo == null || IlongSDK.mUserInfo.getUserType() != UserType.GUEST
                || config == null || config.time_limit_guest == 0) {
            listener.onContinue();
            return;
        }
        guestManager = new GuestManager1();
        guestManager.attach(new GuestManager1.GuestListener() {
            @Override
            public void onStatusChanged(GuestManager1.GuestStatus event, GuestManager1.ResumeCallback callback) {
                if (event == GuestManager1.GuestStatus.timeOut) {
                    showTimeOut(LocaleContextWrapper.getString(R.string.login_guest_onehoour_limit));
                    return;
                }
                if (callback != null) {
                    callback.onResume();
                }
                listener.onContinue();
            }

            @Override
            public void onTipsShown(String tips, boolean showDialog) {
                if (showDialog) {
                    showTimeOut(tips);
                } else {
                    IlongSDK.showToast(tips);
                }
            }
        });
    }

    private static void showTimeOut(final String tips) {
        final Activity activity = IlongSDK.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(true, LogoutType.DEFAULT, activity, tips);
            }
        });
    }

    /**
     * Tells a guest at login that the account has to be upgraded. With a listener the login goes
     * on; without one, confirming ends the guest's session (LogoutType.GUEST).
     */
    public static void showGuestTipsDialogOnLogin(Activity activity, int scene, GuestListener listener) {
        showMessageDialog(listener == null, LogoutType.GUEST, activity,
                LocaleContextWrapper.getString(R.string.guest_upgrade_tips));
        if (listener != null) {
            listener.onContinue();
        }
    }

    public static void clearListener() {
        if (guestManager != null) {
            guestManager.stop();
            guestManager = null;
        }
        if (childTimeManager != null) {
            childTimeManager.stop();
            childTimeManager = null;
        }
    }

    /**
     * A message dialog on the given activity; when logout is true, confirming it ends the session
     * and tells the game with the given type.
     */
    public static void showMessageDialog(final boolean logout, final LogoutType type, Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            IlongSDK.showToast(msg);
            if (logout) {
                endSession(type);
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(LocalizedStrings.textConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (logout) {
                            endSession(type);
                        }
                    }
                })
                .show();
    }

    /** Clears the session and tells the game with the given type. */
    private static void endSession(LogoutType type) {
        IlongSDK.getInstance().logoutInner();
        if (IlongSDK.getInstance().callbackLogin != null) {
            IlongSDK.getInstance().callbackLogin.onLogout(type);
        }
    }
}
