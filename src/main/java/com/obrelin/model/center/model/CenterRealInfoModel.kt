package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONObject

data class CenterRealInfoModel(
    var verify: Int = 0,
    var realname: String = "",
    var idcard: String = ""
){
    /**
     * Blank or malformed input keeps the current values. A parsed object resets missing keys to 0
     * or "" instead.
     */
    fun format(json: String){
        try {
            if (json.isNotBlank()){
                JSONObject(json).apply {
                    verify = optInt("verify")
                    realname = optString("realname")
                    idcard = optString("idcard")
                }
            }
        }catch (e: Throwable){
            // The payload holds the real name and ID card number, so it is kept out of the log
            Log.e("LYTag", "CenterRealInfoModel json error:::throwable::${e.cause}")
        }
    }
}
