/*
 * Parses order summaries from JSON. getList splits a JSON array into element strings and hands
 * each one to a fresh model's format, which reads the fields from a single JSON object. Parse
 * errors are logged and swallowed rather than thrown.
 */
package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

data class CenterOrderModel(
    var outTradeNo: String = "",
    var amount: Double = 0.0,
    var status: Int = 0,
    var productName: String = "",
    var createTime: Long = 0
){
    fun format(json: String){
        try {
            if (json.isNotBlank()){
                JSONObject(json).apply {
                    outTradeNo = optString("outTradeNo")
                    // A missing amount becomes NaN, unlike the other keys, which fall back to an
                    // empty string or zero.
                    amount = optDouble("amount")
                    status = optInt("status")
                    productName = optString("productName")
                    createTime = optLong("createTime")
                }
            }
        }catch (e: Throwable){
            Log.e("LYTag", "CenterOrderModel json error:::$json::throwable::${e.cause}")
        }
    }

    companion object{
        fun getList(json: String): List<CenterOrderModel> {
            val list = mutableListOf<CenterOrderModel>()
            try {
                // A blank string, or text that is not a JSON array, yields an empty list.
                if (json.isNotBlank()){
                    JSONArray(json).apply {
                        for (i in 0 until length()) {
                            // optString turns an object element back into its JSON text for
                            // format. An element that is not a JSON object still adds a model with
                            // default fields, because format catches its own error.
                            val item = optString(i)
                            list.add(
                                CenterOrderModel().apply {
                                    format(item)
                                }
                            )
                        }
                    }
                }
            }catch (e: Throwable){
                Log.e("LYTag", "CenterOrderModel getList json error:::$json::throwable::${e.cause}")
            }
            return list
        }
    }
}
