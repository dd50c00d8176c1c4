/*
 * Describes a device record and builds it from JSON. format fills one instance from a JSON object
 * string, and getList turns a JSON array string into a list by passing each element's string form
 * through format. Parse failures are logged rather than thrown, so callers always get an instance
 * or a list back.
 */
package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

data class CenterDeviceModel(
        var deviceId: String = "unknown",
        var deviceName: String = "unknown",
        var id: String = "unknown",
        var lastActiveTime:Long = 0L,
        var lastIp: String = "unknown",
        var lastLocation: String = "unknown",
        var sysVersion: String = "unknown",
        var uid: String = "unknown",
) {
    fun format(json: String) {
        try {
            if (json.isNotBlank()) {
                val jo = JSONObject(json)

                // optString yields an empty string for a missing key, so a parsed object replaces
                // any absent field's "unknown" default with "", and optLong gives 0.
                deviceId = jo.optString("deviceId")
                deviceName = jo.optString("deviceName")
                id = jo.optString("id")
                lastActiveTime = jo.optLong("lastActiveTime")
                lastIp = jo.optString("lastIp")
                lastLocation = jo.optString("lastLocation")
                sysVersion = jo.optString("sysVersion")
                uid = jo.optString("uid")
            }
        } catch (e: Throwable) {
            Log.e("LYTag", "CenterDeviceModel json error:::$json::" + "throwable::" + e.cause)
        }
    }

    companion object {

        fun getList(json:String) : List<CenterDeviceModel>{
            val list = mutableListOf<CenterDeviceModel>()
            try {
                if (json.isNotBlank()) {
                    // If the array text does not parse, the exception skips the loop and an empty
                    // list is returned.
                    val dl = JSONArray(json)
                    for (i in 0 until dl.length()) {
                        val model = CenterDeviceModel()
                        // An element that is not a JSON object fails inside format, is logged
                        // there, and still adds a model with its "unknown" defaults.
                        val getStr = dl.optString(i)
                        model.format(getStr)
                        list.add(model)
                    }
                }
            } catch (e: Throwable) {
                Log.e("LYTag", "CenterDeviceModel getList json error:::$json::" + "throwable::" + e.cause)
            }
            return list
        }
    }
}
