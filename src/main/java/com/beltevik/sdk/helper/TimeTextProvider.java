package com.beltevik.sdk.helper;

import com.obrelin.sdk.common.R;
import com.beltevik.util.LocaleContextWrapper;

/**
 * Texts shown when a minor is logged out: the day's time is used up, or it is outside the allowed
 * hours.
 */
public class TimeTextProvider {

    public static String getTimeUsedUpTips() {
        return LocaleContextWrapper.getString(R.string.login_children_time_limit_tips);
    }

    public static String getCurfewTips() {
        return LocaleContextWrapper.getString(R.string.login_children_time_limit_light);
    }
}
