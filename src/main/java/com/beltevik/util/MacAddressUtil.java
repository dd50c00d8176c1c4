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

    /**
     * Tries the cached value, then the telephony device ID, then ANDROID_ID, and otherwise the
     * stored random ID. Any exception also falls back to the stored ID.
     */
    public static String getDeviceId(Context paramContext) {
        try {
            if (!MPerMissionTool.hasPhonePermision(paramContext)) {
                return getStoredId(paramContext);
            }
            String deviceId = DeviceUtil.getData(paramContext, "key_imei_local_sdk");

            if(deviceId != null && deviceId.length() > 0) {
                return deviceId;
            }

            deviceId = getStoredId(paramContext);

            if(!MPerMissionTool.hasPhonePermision(paramContext)) {
                return deviceId;
            }

            TelephonyManager tm = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return deviceId;
            }

            String str = null;

            if (tm != null) {
                str = tm.getDeviceId();
            }

            if (str == null) {
                str = Settings.Secure.getString(paramContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (str == null || str.isEmpty()) {
                return deviceId;
            }

            // Caching the resolved ID means later calls return it before reaching
            // TelephonyManager.
            DeviceUtil.saveData(paramContext, "key_imei_local_sdk", str);
            return str;

        } catch (Exception localException) {
            localException.printStackTrace();
            return getStoredId(paramContext);
        }
    }

    /**
     * Creates and saves a 16-character random ID on first use, so later calls return the same
     * value.
     */
    protected static String getStoredId(Context paramContext) {
        String id = DeviceUtil.getData(paramContext, "key_imei_local_sdk");

        if(id == null || id.length() == 0) {
            id = DeviceUtil.getRandomString(16);
            DeviceUtil.saveData(paramContext, "key_imei_local_sdk", id);
        }

        return id;
    }

    /**
     * Always overwrites the stored ID, unlike getStoredId.
     */
    protected static String createRandomId(Context paramContext) {
        String id = DeviceUtil.getRandomString(16);
        DeviceUtil.saveData(paramContext, "key_imei_local_sdk", id);
        return id;
    }
}
