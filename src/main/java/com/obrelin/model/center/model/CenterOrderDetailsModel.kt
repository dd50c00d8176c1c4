/*
 * Fills an order-detail record in place from one JSON object string. Every field keeps its
 * constructor default until format is called with a non-blank payload, and a parse error is logged
 * with the raw payload instead of being thrown.
 */
package com.obrelin.model.center.model

import android.util.Log
import org.json.JSONObject

data class CenterOrderDetailsModel(
    var amount: Double = 0.0,
    var productName: String = "",
    var status: Int = 0,
    var gameName: String = "",
    var createTime: Long = 0,
    var finishTime: Long = 0,
    var payMethod: String = "",
    var outTradeNo: String = "",
    var orderType: String = ""
){
    fun format(json: String){
        try {
            // A blank string returns at once and leaves every field as it was.
            if (json.isNotBlank()){
                JSONObject(json).apply {
                    // optDouble gives NaN when the key is missing or not numeric, while the
                    // optString, optInt and optLong reads fall back to an empty string or zero.
                    amount = optDouble("amount")
                    productName = optString("productName")
                    status = optInt("status")
                    gameName = optString("gameName")
                    createTime = optLong("createTime")
                    finishTime = optLong("finishTime")
                    payMethod = optString("payMethod")
                    outTradeNo = optString("outTradeNo")
                    orderType = optString("orderType")
                }
            }
        }catch (e: Throwable){
            Log.e("LYTag", "CenterOrderDetailsModel json error:::$json::throwable::${e.cause}")
        }
    }
}
