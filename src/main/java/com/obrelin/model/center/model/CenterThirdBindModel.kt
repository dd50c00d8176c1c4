/*
 * Turns a JSON array of binding entries into a list of models: getList makes a default model for
 * each element and has format fill it from that element's text. Errors are logged, not thrown. A
 * bad element leaves its model at defaults, and an unparsable array yields an empty list.
 */
package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

data class CenterThirdBindModel(
    var type:Int = 0,
    var channel: String = "",
    var isBind: Boolean = false,
    var channelUid:String = ""
) {

    companion object {
        fun getList(json: String): MutableList<CenterThirdBindModel> {
            val list = mutableListOf<CenterThirdBindModel>()
            try {
                if (json.isNotBlank()) {
                    val jsonArray = JSONArray(json)
                    for (i in 0 until jsonArray.length()) {
                        val model = CenterThirdBindModel()
                        model.format(jsonArray.optString(i))
                        list.add(model)
                    }
                }
            } catch (throwable: Throwable) {
                Log.e("LYTag", "CenterThirdBindModel getList json error:::${json}::throwable::${throwable.cause}")
            }
            return list
        }
    }


    fun format(json: String) {
        try {
            if (json.isNotBlank()) {
                val objData = JSONObject(json)
                channel = objData.optString("channel")
                channelUid = objData.optString("channelUid")
                type = objData.optInt("type")
                // Bound status follows channel alone: a missing key gives "" and so false,
                // whatever channelUid holds.
                isBind = channel.isNotEmpty()
            }
        } catch (throwable: Throwable) {
            Log.e("LYTag", "CenterThirdBindModel json error:::${json}::throwable::${throwable.cause}")
        }

    }
}
