/*
 * Holds a transfer id and code that format reads from a JSON object string; blank input changes
 * nothing, and a parse error is logged with the fields left as they were.
 */
package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONObject

data class CenterTransferModel(
    var transferId:String = "",
    var code: String = ""
    ) {


    fun format(json: String){
        try {
            if (json.isNotBlank()) {
                val jsonArray = JSONObject(json)
                transferId = jsonArray.optString("transferId")
                code = jsonArray.optString("code")

            }
        } catch (throwable: Throwable) {
            Log.e("LYTag", "CenterTransferModel json error:::${json}::throwable::${throwable.cause}")
        }
    }

}
