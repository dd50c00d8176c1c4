/*
 * Turns a call's identifier, result code and data into a JSON object string when toString is
 * called.
 */
package app.webview

import org.json.JSONObject

class CallResult(
    val identifier: String,
    val resultCode: String,
    val data: String,
) {
    override fun toString(): String {
        // A HashMap keeps no key order, so the order of fields in the JSON text is not fixed.
        val map = HashMap<String, String>()
        map["identifier"] = identifier
        map["resultCode"] = resultCode
        map["data"] = data
        return JSONObject(map).toString()
    }
}
