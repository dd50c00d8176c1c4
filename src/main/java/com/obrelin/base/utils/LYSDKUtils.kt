/*
 * Collects device and app facts for the SDK: network state, app version, model name, OS label, CPU
 * ABI and two identifiers. The identifier getters chain together: imei checks memory, then
 * AppPrefsUtils, then getId, then a random 16-character string that it persists. guestId checks
 * memory and prefs, then on first use adopts imei and records that migration, and after that falls
 * back to a new random id. osVersion, imei, guestId and deviceCPU keep their result in the backing
 * field, so assigning an empty string makes the next read compute it again. getId reads
 * BaseConstance.activity, so it yields null until that is set.
 */
package com.obrelin.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.obrelin.base.common.BaseConstance

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.Random

object LYSDKUtils {

    /**
     * Returns false for a null context or if any step throws; otherwise true only when an active
     * network exists and reports itself connected.
     */
    @SuppressLint("MissingPermission")
    fun isNetWorkAvailable(context: Context?): Boolean {
        if (context != null) {
            runCatching {
                val manager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info: NetworkInfo? = manager.activeNetworkInfo
                info != null && info.isConnected
            }.onSuccess {
                return it
            }
        }
        return false
    }


    /**
     * Falls back to "0.0.0" for a null context, a failed package lookup or a blank versionName.
     */
    fun getVersion(context: Context?): String {
        if (context != null) {
            runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.onSuccess {
                if (!it.isNullOrBlank()) {
                    return it
                }
            }
        }
        return "0.0.0"
    }


    /**
     * Computed again on every read and URL-encoded, so a model such as "Pixel 7" comes back as
     * "Pixel+7"; an empty model or an encoding error gives "unknown".
     */
    val deviceName: String
        get() {
            var deviceName: String? = null
            try {
                deviceName = Build.MODEL
                if (!TextUtils.isEmpty(deviceName)) {
                    return URLEncoder.encode(deviceName, "UTF-8")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "unknown"
        }

    var osVersion: String = ""
        get() {
            if (field.isNotBlank()) {
                return field
            }
            // Produces for example "Android13", or "Harmony" plus the platform version, which
            // reads "Harmonyunknown" when the property cannot be read.
            field = if (isHarmonyOS()) {
                "Harmony${getHarmonyVersion()}"
            } else {
                "Android${Build.VERSION.RELEASE}"
            }
            return field
        }

    //创建特定位数的String
    fun getRandomString(length: Int): String {
        // Each character is drawn uniformly from 36 lowercase letters and digits; a length of zero
        // or less gives an empty string because the range is empty.
        val random = Random()
        val sf = StringBuffer()
        for (i in 0 until length) {
            val randNum = random.nextInt(36)
            val ch = "abcdefghijklmnopqrstuvwxyz0123456789"[randNum]

            sf.append(ch)
        }
        return sf.toString()
    }

    var imei: String = ""
        get() {
            if (field.isNotBlank()) {
                return field
            }
            val imeiLocal = AppPrefsUtils.getString("key_imei_local_sdk")
            if (!imeiLocal.isNullOrBlank()) {
                field = imeiLocal
                return field
            }
            // A value from getId is kept only in memory, so each new process asks getId again;
            // only the random fallback is written to prefs.
            var imei = getId()
            if (!imei.isNullOrBlank()) {
                field = imei
                return field
            }
            field = createLocalIMEI()
            return field
        }

    var guestId: String = ""
        get() {
            if (field.isNotBlank()) {
                return field
            }
            val guestIdLocal = AppPrefsUtils.getString("key_guest_id_local_sdk")
            if (!guestIdLocal.isNullOrBlank()) {
                field = guestIdLocal
                return field
            }

            // The flag starts false, so the first guestId ever resolved reuses imei and persists
            // it; after that, a missing id is replaced by a new random one.
            val isMigrateDataSuccess = AppPrefsUtils.getBoolean("key_is_guest_migrate_data_success")

            if (!isMigrateDataSuccess) {
                field = imei
                AppPrefsUtils.putBoolean("key_is_guest_migrate_data_success", true)
                AppPrefsUtils.putString("key_guest_id_local_sdk", imei)
                return field
            }
            field = createLocalGuestId()
            return field
        }

    //随机生成一串imei
    private fun createLocalIMEI(): String {
        val imei = getRandomString(16)
        AppPrefsUtils.putString("key_imei_local_sdk", imei)
        return imei
    }

    //随机生成一个guest_id
    private fun createLocalGuestId(): String {
        val guestId = getRandomString(16)
        AppPrefsUtils.putString("key_guest_id_local_sdk", guestId)
        return guestId
    }

    //Android Q及以上直接用androidid；以下有权限就获取真的imei，deviceId为空就用androidid，没权限返回null
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getId(): String? {
        // A null BaseConstance.activity makes let return null on both branches.
        return try {
            // From Android Q on, ANDROID_ID is used directly; below Q, READ_PHONE_STATE must be
            // granted or the result is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BaseConstance.activity?.let {
                    Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
                }
            } else {
                BaseConstance.activity?.let {
                    val tm: TelephonyManager =
                        it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    if (it.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // When deviceId is null the code falls back to ANDROID_ID; otherwise
                        // Android O and above read tm.imei and older versions use deviceId.
                        if (tm.deviceId != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                tm.imei
                            } else {
                                tm.deviceId
                            }
                        } else {
                            Settings.Secure.getString(
                                it.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        }
                    } else {
                        return null
                    }
                }
            }
        } catch (e: Throwable) {
            return null
        }
    }

    private fun getHarmonyVersion(): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            // SystemProperties.get is static, so the receiver passed to invoke is ignored; a blank
            // or non-string result becomes "unknown".
            val method = clazz.getDeclaredMethod("get", String::class.java)
            (method.invoke(clazz, "hw_sc.build.platform.version") as? String)
                ?.takeIf { it.isNotBlank() } ?: "unknown"
        } catch (e: Throwable) {
            "unknown"
        }
    }

    private fun isHarmonyOS(): Boolean {
        return try {
            // A missing class or method ends in the catch and returns false; only an exact
            // "harmony" brand returns true.
            val clsBuildEx = Class.forName("com.huawei.system.BuildEx")
            val osBrand = clsBuildEx.getMethod("getOsBrand").invoke(clsBuildEx)
            "harmony" == osBrand
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Trace: if guestId was resolved before, the migration flag is already true, so the next read
     * finds memory and prefs empty and creates a fresh random id rather than reusing imei.
     */
    fun clearGuestId() {
        guestId = ""
        AppPrefsUtils.putString("key_guest_id_local_sdk", "")
    }

    fun doCopyText(
        mContext: Context?,
        content: String?
    ) {
        // A null context makes this a no-op; the clip is stored under the label "data".
        mContext?.let {
            val clipboardManager =
                mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("data", content))
        }
    }


    /**
     * 获取cpu信息
     */
    var deviceCPU: String = ""
        get() {
            if (field.isNotBlank()) {
                return field
            }
            var ret = "armeabi"
            var abi: String? = null
            try {
                // Reads only the first output line of getprop; the process is destroyed in finally
                // even if reading throws.
                val process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi")
                val inputStream = BufferedReader(InputStreamReader(process.inputStream))
                abi = try { inputStream.use { it.readLine() } } finally { process.destroy() }
                // A blank result or an exception returns "armeabi" without caching it, so the next
                // read runs getprop again.
                if (abi.isNullOrBlank()) {
                    return ret
                }
                // Examples: "x86_64" maps to "x86" and "arm64-v8a" to "armeabi-v7a"; any other ABI
                // becomes "armeabi".
                ret = when {
                    abi.contains("x86") -> "x86"
                    (abi.contains("armeabi-v7a") || abi.contains("arm64-v8a")) -> "armeabi-v7a"
                    else -> "armeabi"
                }
                field = ret
                return ret
            } catch (e: Throwable) {
                return ret
            }
        }
}
