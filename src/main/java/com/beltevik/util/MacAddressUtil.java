/*
 * Supplies a device identifier that DeviceUtil persists under the key "key_imei_local_sdk".
 * getDeviceId prefers a stored value, then the telephony device id, then ANDROID_ID, and saves
 * whichever it finds. Without phone permission, or on any exception, it falls back to getStoredId,
 * which creates and saves a random id when none exists. ProductIdUtil reuses getStoredId and
 * createRandomId.
 */
package com.beltevik.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obrelin.androidm.permission.MPerMissionTool;

public class MacAddressUtil {

    public static String getImei(Activity activity) {
        return getDeviceId(activity);
    }

    public static String getMacAddress(Activity activity) {
        return ProductIdUtil.getWifiMac(activity);
    }

    public static String getDeviceId(Context context) {
        try {
            if (!MPerMissionTool.hasPhonePermision(context)) {
                return getStoredId(context);
            }
            String deviceId = DeviceUtil.getData(context, "key_imei_local_sdk");

            if(deviceId != null && deviceId.length() > 0) {
                return deviceId;
            }

            // The key was empty when checked above, so this normally creates and saves a random
            // id, which serves as the fallback if no hardware id is found.
            deviceId = getStoredId(context);

            if(!MPerMissionTool.hasPhonePermision(context)) {
                return deviceId;
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return deviceId;
            }

            String id = null;

            if (tm != null) {
                id = tm.getDeviceId();
            }

            if (id == null) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (id == null || id.isEmpty()) {
                return deviceId;
            }

            // A found id overwrites the random fallback saved just before, so later calls return
            // this id from storage.
            DeviceUtil.saveData(context, "key_imei_local_sdk", id);
            return id;

        } catch (Exception e) {
            e.printStackTrace();
            return getStoredId(context);
        }
    }

    protected static String getStoredId(Context context) {
        String id = DeviceUtil.getData(context, "key_imei_local_sdk");

        if(id == null || id.length() == 0) {
            id = DeviceUtil.getRandomString(16);
            DeviceUtil.saveData(context, "key_imei_local_sdk", id);
        }

        return id;
    }

    protected static String createRandomId(Context context) {
        String id = DeviceUtil.getRandomString(16);
        DeviceUtil.saveData(context, "key_imei_local_sdk", id);
        return id;
    }
}
