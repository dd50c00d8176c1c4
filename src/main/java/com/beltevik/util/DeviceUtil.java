/*
 * Static helpers built around one private SharedPreferences file, which holds typed values and the
 * saved account as a JSON string. The class also reports device and app facts, runs small format
 * checks and makes random text. The account is written as a JSON object built from its string map
 * and read back into a new map, and an empty map is returned when nothing parses. Writes use
 * apply(), so later reads in the process see them at once while the disk write happens in the
 * background.
 */
package com.beltevik.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.obrelin.wb.util.LYSDKLayoutTool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Device facts, the SDK's key-value store (SharedPreferences "lysdk_data") and the saved account.
 */
public class DeviceUtil {

    private static final String DATA_FIELD = "lysdk_data";
    private static final String KEY_SAVED_USER = "key_saved_user";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(DATA_FIELD, Context.MODE_PRIVATE);
    }

    /** The stored text, "" when absent. */
    public static String getData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static long getData(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static boolean getData(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void saveData(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, without reporting
        // failure.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void saveData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setLogout(Context context, boolean logout) {
        // Stored as a boolean under the key key_logout.
        saveData(context, "key_logout", logout);
    }

    public static String getVersionCode(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Prefers the version name and falls back to the version code as text. Any failure
            // gives an empty string.
            return info.versionName == null ? String.valueOf(info.versionCode) : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits using SecureRandom.
            // A length of 0 gives an empty string, and a negative length throws from the
            // StringBuilder constructor.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** An app-private folder (created when missing). */
    public static String getSecurityPath(Activity activity, String dir) {
        File file = new File(activity.getFilesDir(), dir);
        if (!file.exists()) {
            // mkdirs() also creates missing parent folders; its result is not checked.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for positive values: 25 dp at density 1.5 is
        // 37.5, which becomes 38.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Encodes the saved-account JSON with the traffic encoding; the login sends it as sign. */
    public static String encodeData(String json) {
        return LYSDKLayoutTool.a(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the saved account (TYPE, PHONE, USERNAME, CONTENT, PWD). */
    public static void writeUserToFile(HashMap<String, String> user, Context context) {
        // Stores the map as one JSON string in the key-value store, replacing any account saved
        // before.
        saveData(context, KEY_SAVED_USER, new JSONObject(user).toString());
    }

    public static HashMap<String, String> readUserFromFiles(Context context) {
        HashMap<String, String> user = new HashMap<String, String>();
        try {
            // When nothing is saved, the stored text is not JSON, so the catch returns the empty
            // map.
            JSONObject json = new JSONObject(getData(context, KEY_SAVED_USER));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into their text.
                user.put(key, json.getString(key));
            }
        } catch (Exception e) {
            // nothing saved yet
        }
        return user;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isConnect(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing manager or no active network counts as offline, and any exception also
            // gives false.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJSON(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        try {
            // Only text starting with { or [ can pass, so a bare number or string gives false.
            // Surrounding whitespace is ignored.
            if (t.startsWith("{")) {
                new JSONObject(t);
                return true;
            }
            if (t.startsWith("[")) {
                new JSONArray(t);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** A real name: 2 to 20 Chinese characters (a middle dot allowed). */
    public static boolean isValidateAllUserName(String name) {
        // Accepts 2 to 20 characters from the range 4e00 to 9fa5, plus the middle dot.
        return name != null && name.matches("^[\\u4e00-\\u9fa5·]{2,20}$");
    }

    /** An 18-digit ID number (last character may be X) with a valid check digit, or 15 digits. */
    public static boolean isValidatedAllIdcard(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number passes without a check digit.
        if (id.matches("^\\d{15}$")) {
            return true;
        }
        if (!id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        // Each of the first 17 digits is weighted and summed, and sum % 11 picks the expected last
        // character from checks. A remainder of 2 requires X, and a lowercase x is accepted as X.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }
}
