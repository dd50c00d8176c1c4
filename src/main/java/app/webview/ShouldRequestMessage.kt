/*
 * Builds the message that asks whether a request should be handled: the web view name, a fixed
 * handler name and a JSON payload holding the url.
 */
package app.webview

import org.json.JSONObject

class ShouldRequestMessage(
    webViewName: String,
    url: String,
) {
    val webViewName: String
    val handlerName: String
    val payload: String

    init {
        val map = hashMapOf("url" to url)
        val payloadJson = JSONObject(map as Map<*, *>).toString()
        this.webViewName = webViewName
        handlerName = "ShouldUniWebViewHandleRequest"
        payload = payloadJson
    }
}
