/*
 * Derives and caches a per-device code. getPid reads the first line of EquipmentCode.cr in
 * DeviceUtil's security path; when that is missing or blank, it calls resolveUniqueCode. That
 * method reuses the stored "key_imei_local_sdk" value or builds a new code from the IMEI, SIM
 * serial and Wi-Fi MAC. A new code is saved both under that key and to the .cr file, so later
 * calls read the same value back. Missing phone permission, or a missing IMEI or SIM serial, falls
 * back to MacAddressUtil's stored random id.
 */
package com.beltevik.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrelin.androidm.permission.MPerMissionTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.UUID;

public class ProductIdUtil {
    private static String getImei(Activity activity) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getBaseContext().getSystemService("phone");
            imei = telephonyManager.getDeviceId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // IMEI values containing six consecutive zeros are treated like a missing IMEI and
        // returned as an empty string.
        if ((null == imei) || (imei.contains("000000")))
            imei = "";
        return imei;
    }

    private static String readOrCreateCode(Activity activity, String ext) {
        String equipCode = "";
        File file = new File(DeviceUtil.getSecurityPath(activity, "EquipmentCode") + "/EquipmentCode" + ext);
        try {
            // Only the file's first line is read; an empty file makes readLine return null, which
            // falls into the regeneration branch below.
            if (file.exists()) {
                BufferedReader fileStream = new BufferedReader(new FileReader(file));
                equipCode = fileStream.readLine();
                fileStream.close();
            }
            if ((equipCode == null) || (equipCode.trim().length() == 0)) {
                equipCode = resolveUniqueCode(activity);
                writeFile(file, equipCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If reading or writing throws, a code is still resolved, but the file is not
            // rewritten on this call.
            equipCode = resolveUniqueCode(activity);
        }
        return equipCode;
    }

    private static String md5(String text) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {

            byte[] input = text.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);

            byte[] hash = digest.digest();

            // Each byte of the digest becomes two uppercase hex characters, high nibble first, so
            // the 16-byte MD5 yields 32 characters.
            int i = hash.length;
            char[] hex = new char[i * 2];
            int j = 0;
            for (int k = 0; k < i; k++) {
                byte b = hash[k];
                int m = j + 1;
                // The shift binds tighter than the mask, so this is (b >>> 4) & 0xF. The byte 0xA7
                // sign-extends to 0xFFFFFFA7, which gives index 0xA here, and the low-nibble line
                // gives 7, producing "A7".
                hex[j] = hexDigits[(0xF & b >>> 4)];
                j = m + 1;
                hex[m] = hexDigits[(b & 0xF)];
            }
            return new String(hex);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void writeFile(File file, String data) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates the file, so it holds only data plus a line terminator, which
            // readLine in readOrCreateCode strips off.
            PrintWriter pw = new PrintWriter(new FileWriter(file));
            pw.println(data);
            pw.flush();
            pw.close();

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private static String getSimSerial(Activity activity) {
        String iccid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            iccid = telephonyManager.getSimSerialNumber();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == iccid) {
            iccid = "";
        }
        return iccid;
    }

    private static void saveCode(Activity activity, String equipCode) {
        try {
            // Null or empty codes are not stored, leaving any existing key value and file
            // untouched.
            if (equipCode != null && !equipCode.isEmpty()) {
                DeviceUtil.saveData(activity, "key_imei_local_sdk", equipCode);

                File file = new File(DeviceUtil.getSecurityPath(activity, "EquipmentCode") + "/EquipmentCode" + ".cr");

                writeFile(file, equipCode);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String getPid(Activity activity) {
        String code = ProductIdUtil.readOrCreateCode(activity, ".cr");

        if (TextUtils.isEmpty(code))
            code = resolveUniqueCode(activity);

        Log.d("UniqueCode", "uniquecode:" + code);
        return code;
    }

    private static String resolveUniqueCode(Activity activity) {
        try {
            if (!MPerMissionTool.hasPhonePermision(activity)) {
                return MacAddressUtil.getStoredId(activity);
            }

            // With permission granted, a previously stored code wins over recomputing from
            // hardware, which keeps the code stable across calls.
            String code = DeviceUtil.getData(activity, "key_imei_local_sdk");
            if (code != null && code.trim().length() > 0) {
                return code;
            }

            String imei = ProductIdUtil.getImei(activity).trim();

            String sim = ProductIdUtil.getSimSerial(activity).trim();

            String wifi = ProductIdUtil.getWifiMac(activity).trim();

            // Both the IMEI and the SIM serial are required. The Wi-Fi MAC may be empty and still
            // contributes its hash, which for an empty string is 0.
            if (imei.length() == 0 || sim.length() == 0) {
                code = MacAddressUtil.getStoredId(activity);
            } else {
                // For example, imeiHash 1 and simHash 2 give first = 0x0000000100000002, while
                // simHash -1 gives 0xFFFFFFFFFFFFFFFF whatever the IMEI hash is.
                final int imeiHash = imei.hashCode();
                final int simHash = sim.hashCode();
                final int wifiHash = wifi.hashCode();
                // The IMEI hash fills the high 32 bits and the SIM hash the low 32. Casting simHash to
                // long sign-extends it, so a negative SIM hash also ORs ones into the upper half.
                final long first = (((long) imeiHash) << 32) | ((long) simHash);
                // wifiHash becomes the most significant half, sign-extended from its int hash.
                UUID uuid = new UUID(wifiHash, first);

                LogUtil.logDebug("uuid", uuid.toString());
                String uuidStr = uuid.toString();
                LogUtil.logDebug("info", "wifi: " + wifi + ", imei: " + imei + ", simSweianumber: " + sim + ", " + uuidStr);
                // The UUID's canonical 36-character string is hashed, so a computed code is 32
                // uppercase hex characters.
                code = md5(uuidStr);
            }

            // The code is saved even when it came from getStoredId, so the key and the .cr file
            // end up holding the same value.
            saveCode(activity, code);

            return code;

        } catch (Exception e) {
            e.printStackTrace();
            return MacAddressUtil.getStoredId(activity);
        }
    }

    static String getWifiMac(Activity activity) {
        String wifiMAC = "";
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            wifiMAC = info.getMacAddress();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == wifiMAC) {
            wifiMAC = "";
        }
        return wifiMAC;
    }

    /**
     * Replaces the stored id with a fresh random one and overwrites EquipmentCode.cr with it, so
     * the next getPid reads the new value.
     */
    protected static void saveRandomCode(Activity activity) {
        String randomId = MacAddressUtil.createRandomId(activity);
        File cr_file = new File(DeviceUtil.getSecurityPath(activity, "EquipmentCode") + "/EquipmentCode" + ".cr");

        try {
            if (!cr_file.exists()) {
                cr_file.createNewFile();
            }
            PrintWriter pw = new PrintWriter(new FileWriter(cr_file));
            pw.println(randomId);
            pw.flush();
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
