/*
 * Supplies the device facts, app version and corrected clock that go into the analytics records.
 * Every method is static, and most catch their own exceptions and fall back to "unknown", "" or 0
 * rather than throw. getIMEI is the one method with lasting state. It writes a fallback id through
 * saveData into the same preferences file that getData reads, so later calls return the same id.
 * readFromAssets depends on GamerCenter.mContext being set before it is called.
 */
package com.weltazo.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrelin.androidm.permission.MPerMissionTool;
import com.weltazo.constant.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Random;

/**
 * Device and app facts for the analytics records, the server-corrected clock and a small
 * key-value store. The device helpers follow the same rules as SDKMark's.
 */
public class DeviceUtil {

    /**
     * Name of the private preferences file that saveData and getData share; changing it makes any
     * previously stored values, including the kept device id, invisible.
     */
    private static final String DATA_FIELD = "weltazo_data";
    private static final String KEY_IMEI = "key_imei_local";

    /** Device time corrected by the server offset. */
    public static long getOffsetTime() {
        // Adds the offset to the local clock, so an offset of 1500 makes a device reading of 1000
        // come out as 2500.
        return System.currentTimeMillis() + Constant.OFFSET_TIME;
    }

    /** "yyyy.MM.dd HH:mm:ss" in the default time zone to epoch ms; 0 when unparsable. */
    public static long dateToStamp(String date) {
        try {
            // A new formatter is built on each call, so no formatter instance is shared between
            // threads. A null date, or one written with other separators such as hyphens, throws
            // and yields 0.
            return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The telephony device id with phone permission, else the id kept from before, else
     * ANDROID_ID, else 16 random characters; the fallback is kept so it stays the same.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            if (MPerMissionTool.hasPhonePermision(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) imei = tm.getDeviceId();
                // Only the telephony id returns early. It is never saved, so it is read again on
                // each call while permission lasts.
                if (usable(imei)) return imei;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // getData gives "" when nothing is stored, which fails usable and leads to a new fallback
        // being chosen.
        imei = getData(context, KEY_IMEI);
        if (!usable(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!usable(imei)) {
                imei = getRandomString(16);
            }
            // Saved only when it is freshly chosen, so a random fallback made once stays the same
            // on later calls.
            saveData(context, KEY_IMEI, imei);
        }
        return imei;
    }

    private static boolean usable(String id) {
        // Rejects null, empty and any id containing eight zeros in a row, so such an id falls
        // through to the next source.
        return id != null && id.length() > 0 && !id.contains("00000000");
    }

    /** The carrier of the SIM from its IMSI prefix, or "unknown". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSIMResolution(Context context) {
        try {
            if (!MPerMissionTool.hasPhonePermision(context)) {
                return "unknown";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            if (!TextUtils.isEmpty(imsi)) {
                // Matches only these four IMSI prefixes; any other prefix, an empty IMSI or a
                // thrown exception ends in "unknown".
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    return "中国移动";
                } else if (imsi.startsWith("46001")) {
                    return "中国联通";
                } else if (imsi.startsWith("46003")) {
                    return "中国电信";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    /** The first non-loopback IPv4 address, or "unknown". */
    public static String getPhoneIp() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> addresses = en.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Loopback and IPv6 addresses are skipped, and the first IPv4 address found in
                    // interface order is returned, even if later interfaces also have one.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        String ip = address.getHostAddress();
                        return TextUtils.isEmpty(ip) ? "unknown" : ip;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static String getPhoneManufacturer() {
        return TextUtils.isEmpty(android.os.Build.MANUFACTURER) ? "unknown" : android.os.Build.MANUFACTURER;
    }

    public static String getPhoneBrand() {
        return TextUtils.isEmpty(android.os.Build.BRAND) ? "unknown" : android.os.Build.BRAND;
    }

    /** "wifi", "2g", "3g", "4g", "null" without a network, "unknown" without phone permission. */
    public static String getPhoneNetWork(Context context) {
        // Without phone permission it returns "unknown" before asking the connectivity service
        // anything.
        if (!MPerMissionTool.hasPhonePermision(context)) {
            return "unknown";
        }
        String ret = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            ret = "null";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            ret = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();
            // Mobile subtypes outside these lists, and network types other than wifi or mobile,
            // leave ret empty and end as "unknown".
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                ret = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                ret = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                ret = "4g";
            }
        }
        return TextUtils.isEmpty(ret) ? "unknown" : ret;
    }

    /** length characters from a-z and 0-9. */
    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Draws each character from 36 symbols. A length of 0 or less skips the loop and returns
        // "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    public static void saveData(Context context, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
            // commit writes synchronously; its success flag is ignored, and any exception is only
            // printed.
            sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored value, or "" when there is none. */
    public static String getData(Context context, String key) {
        try {
            // A missing key or any failure both give "", so callers cannot tell a stored empty
            // string from no value.
            return context.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The text of an asset file of the app the analytics runs in; empty when unreadable. */
    public static StringBuilder readFromAssets(String path) {
        StringBuilder sb = new StringBuilder();
        // Any exception, including a missing context or asset, is caught. Lines already appended
        // stay, so the result can be a partial text.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GamerCenter.mContext.getAssets().open(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets a '\n' back; the text therefore
                // always ends with one newline when any line was read.
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }
}
