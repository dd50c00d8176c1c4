/*
 * Holds email and mobile bind flags as integers, filled by format from a JSON object string.
 */
package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONObject

data class CenterBindStateModel(
        var bindEmail: Int = 0,
        var bindMobile: Int = 0
) {
    fun format(json: String) {
        try {
            if (json.isNotBlank()) {
                val jo = JSONObject(json)
                // Missing or non-numeric keys become 0, while JSON that fails to parse is caught
                // below and leaves both fields as they were.
                bindEmail = jo.optInt("bindEmail")
                bindMobile = jo.optInt("bindMobile")
            }
        } catch (e: Throwable) {
            Log.e("LYTag", "CenterBindStateModel json error:::$json:::" + "throwable::" + e.cause)
        }
    }
}
