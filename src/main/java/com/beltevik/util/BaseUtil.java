/*
 * Static helpers for the SDK screens: text checks by regular expression, input filters, number and
 * time formatting, a toast that skips repeats, and language checks on the app's locale.
 */
package com.beltevik.util;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevik.sdk.helper.CountDownHelper;
import com.beltevik.sdk.usercenter.helper.SpaceFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small checks and text helpers of the SDK screens.
 */
public class BaseUtil {

    /**
     * The last toast shown and its text, shared by every caller of showToastNotSame.
     */
    private static Toast lastToast;
    private static String lastToastText;

    public static boolean emailValidation(String email) {
        // Matches word characters, optional groups joined by -, + or ., then @ and a domain with
        // at least one dot. Null gives false.
        return email != null && email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }

    /** Counts a send-code label down (disabled meanwhile), then enables it with its first text. */
    public static void startCaptureTimeCount(Context context, long total, long tick, TextView textView) {
        new CountDownHelper(context, textView, total, tick).start();
    }

    public static void setInputLenWithNoBlank(EditText editText, int length) {
        // Replaces any filters the field already has. Spaces are filtered before the length limit
        // applies.
        editText.setFilters(new InputFilter[]{new SpaceFilter(), new InputFilter.LengthFilter(length)});
    }

    public static void setInputLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static boolean isInstallWx(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLetterBegin(String text) {
        // An empty string fails, because one ASCII letter is required first.
        return text != null && text.matches("^[A-Za-z].*");
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isRightPassword(String password) {
        return password != null && password.matches("^[0-9A-Za-z_]{6,16}$");
    }

    public static String ForceSetDoubleRoundTwo(double value) {
        // Always gives two decimals: 5 becomes 5.00 and 3.14159 becomes 3.14. The decimal
        // separator follows the default locale.
        return new DecimalFormat("0.00").format(value);
    }

    /** Epoch seconds as date text "yyyy-MM-dd HH:mm". */
    public static String timesOne(String seconds) {
        try {
            long s = Long.parseLong(seconds);
            // Seconds times 1000 give milliseconds, and the text follows the default time zone.
            // Text that isn't a number is returned unchanged.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(s * 1000));
        } catch (Exception e) {
            return seconds;
        }
    }

    /** A toast, not repeated while the same text is still shown. */
    public static void showToastNotSame(Context context, String text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // A new toast is blocked only by an earlier one with the same text whose view is non-null
        // and on screen.
        if (lastToast != null && text.equals(lastToastText) && lastToast.getView() != null
                && lastToast.getView().isShown()) {
            return;
        }
        lastToast = Toast.makeText(context, text, duration);
        lastToastText = text;
        lastToast.show();
    }

    public static boolean isZh(Context context) {
        return language(context).startsWith("zh");
    }

    public static boolean isJp(Context context) {
        return language(context).startsWith("ja");
    }

    public static boolean isAr(Context context) {
        String lang = language(context);
        // True for language codes starting with ar or fa.
        return lang.startsWith("ar") || lang.startsWith("fa");
    }

    private static String language(Context context) {
        // With no context, the default locale decides.
        if (context == null) {
            return Locale.getDefault().getLanguage();
        }
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
