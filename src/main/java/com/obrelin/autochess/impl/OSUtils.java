/*
 * Finds out which vendor ROM the device runs. It reads hidden system properties through reflection
 * and falls back to the build manufacturer. getProperty turns any reflection error into the given
 * default, so on failure GetRomType returns OTHER and getPropertyInt returns def.
 */
package com.obrelin.autochess.impl;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/** Which vendor ROM the device runs, from system properties and the build manufacturer. */
public class OSUtils {

    public enum ROM_TYPE {
        EMUI, MIUI, OPPO, VIVO, SAMSUNG, OTHER
    }

    public static ROM_TYPE GetRomType() {
        // The checks run in a fixed order and the first non-empty property wins, so a device with
        // both the EMUI and MIUI keys reports EMUI.
        if (!TextUtils.isEmpty(getProperty("ro.build.version.emui", ""))) {
            return ROM_TYPE.EMUI;
        }
        if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name", ""))) {
            return ROM_TYPE.MIUI;
        }
        if (!TextUtils.isEmpty(getProperty("ro.build.version.opporom", ""))) {
            return ROM_TYPE.OPPO;
        }
        if (!TextUtils.isEmpty(getProperty("ro.vivo.os.version", ""))) {
            return ROM_TYPE.VIVO;
        }
        // Samsung is matched only by manufacturer and only after every property check has failed.
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return ROM_TYPE.SAMSUNG;
        }
        return ROM_TYPE.OTHER;
    }

    /** A system property as an int; def when it is missing or not a number. */
    public static int getPropertyInt(String key, int def) {
        try {
            // A missing key returns def as text, which parses back to def. Trimming lets "12 "
            // give 12, while "abc" or "" throws and falls back to def.
            return Integer.parseInt(getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String getProperty(String key, String def) {
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection,
            // and any exception returns def.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // get is a static method, so it is invoked with a null receiver.
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
