package com.beltevik.sdk.usercenter.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * Shows toasts only when the top activity belongs to the caller's package, so toasts are skipped
 * while another app is in front. The short and long methods reuse one shared Toast, and
 * showPersonalShortToast makes a new one each time. A null Context makes every show method return
 * without effect.
 */
public class ToastTool {
    /**
     * A single Toast is shared by the show methods, so a new message replaces the previous text
     * instead of queueing. It keeps the Context from its first creation; each show call sets its
     * own duration.
     */
    private static Toast toast;

    /**
     * Takes the top activity of the first running task and tests whether its component string
     * contains packageName. Because this is a substring match, a prefix of the package also
     * matches. A null task list gives false.
     */
    public static boolean isActivityRunning(String packageName, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.
                ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfoList = activityManager.getRunningTasks(1);
        String runningActivity = null;
        if (tasksInfoList != null) {
            runningActivity = tasksInfoList.get(0).topActivity.toString();
        }
        if (runningActivity != null) {
            return runningActivity.contains(packageName);
        }
        return false;
    }
    public static void showShortToast(Context cxt, String text) {
        if (null == cxt) {
            return;
        }
        if (null == toast) {
            toast = Toast.makeText(cxt, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // The text is updated even when the foreground check fails; the toast is just not shown.
        if (isActivityRunning(cxt.getPackageName(), cxt)) {
            toast.show();
        }
    }

    /**
     * Works like the String overload, but takes the text from a string resource id.
     */
    public static void showShortToast(Context cxt, int textID) {
        if (null == cxt) {
            return;
        }
        if (null == toast) {
            toast = Toast.makeText(cxt, textID, Toast.LENGTH_SHORT);
        } else {
            toast.setText(textID);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (isActivityRunning(cxt.getPackageName(), cxt)) {
            toast.show();
        }
    }

    /**
     * Works like showShortToast, but sets LENGTH_LONG on the shared Toast, which later short calls
     * set back.
     */
    public static void showLongToast(Context cxt, String text) {
        if (null == cxt) {
            return;
        }
        if (null == toast) {
            toast = Toast.makeText(cxt, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (isActivityRunning(cxt.getPackageName(), cxt)) {
            toast.show();
        }
    }

    public static void showLongToast(Context cxt, int textID) {
        if (null == cxt) {
            return;
        }
        if (null == toast) {
            toast = Toast.makeText(cxt, textID, Toast.LENGTH_LONG);
        } else {
            toast.setText(textID);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (isActivityRunning(cxt.getPackageName(), cxt)) {
            toast.show();
        }
    }

    /**
     * Each call creates a new Toast, so these messages queue instead of replacing the shared
     * toast's text.
     */
    public static void showPersonalShortToast(Context cxt, int resId) {
        if (null == cxt) {
            return;
        }
        if(isActivityRunning(cxt.getPackageName(), cxt)) {
            Toast.makeText(cxt, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
