/*
 * Stores and reads string settings through DeviceUtil, returning the caller's default when the
 * stored value is empty.
 */
package com.beltevik.sdk.helper;

import android.content.Context;

import com.beltevik.util.DeviceUtil;

/**
 * Text settings in the SDK's key-value store.
 */
public class PrefsUtils {

    public static void putPref(Context context, String key, String value) {
        DeviceUtil.saveData(context, key, value);
    }

    public static String getPref(Context context, String key, String def) {
        String value = DeviceUtil.getData(context, key);
        // An empty stored string counts as unset, so a value saved as empty reads back as def.
        return value.isEmpty() ? def : value;
    }
}
