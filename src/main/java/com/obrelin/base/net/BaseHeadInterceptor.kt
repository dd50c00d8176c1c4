/*
 * Rewrites outgoing OkHttp requests when encryption is on. It adds app, device, time and nonce
 * headers. POST and PATCH form bodies become a JSON string that is passed through
 * LYSDKLayoutTool.a and URL-encoded, and the request gets a signature header. The request is also
 * saved to preferences by path. intercept controls the order: it builds the headers, converts the
 * body and computes the signature per method, calls report, then sends the request. With
 * encryption off, requests go out unchanged and only the response is logged.
 */
package com.obrelin.base.net

import com.obrelin.base.common.BaseConstance
import com.obrelin.base.utils.AppPrefsUtils
import com.obrelin.base.utils.LYSDKUtils
import com.obrelin.base.utils.LanguageUtils
import com.obrelin.wb.util.LYSDKLayoutTool

import java.net.URLEncoder
import java.util.HashMap

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * baseUrl is used only in report, to cut the request path out of the full URL.
 */
class BaseHeadInterceptor(
    // 是否加密
    private val encryption: Boolean,
    private val baseUrl: String,
) : Interceptor {

    /**
     * Copies each form field into a flat JSON object by name and value; if a name repeats, only
     * its last value is kept, because put overwrites.
     */
    private fun createNewBody(formBody: FormBody): String {
        var result = ""
        val json = JSONObject()
        for (i in 0 until formBody.size) {
            json.put(formBody.name(i), formBody.value(i))
        }
        result = json.toString()
        BaseConstance.loggerManager?.showLoggerI("接口请求参数========>$json")
        BaseConstance.loggerManager?.showLoggerI("imei:${LYSDKUtils.imei}")

        // The JSON is logged first, then passed through LYSDKLayoutTool.a and URL-encoded.
        result = URLEncoder.encode(LYSDKLayoutTool.a(result.toByteArray(Charsets.UTF_8)), "UTF-8")
        return result
    }


    private fun report(request: Request) {
        try {
            val url = request.url
            val path = if (url.toString().contains("?")) {
                url.toString().substring(baseUrl.length - 1, url.toString().indexOf("?"))
            } else url.toString().substring(baseUrl.length - 1)

            val json = JSONObject()
            when (request.method) {
                "POST", "PATCH" -> {
                    // A body that is not a FormBody makes this cast throw; the catch below then
                    // skips the report without stopping the request.
                    val body = request.body as FormBody
                    for (i in 0 until body.size) {
                        json.put(body.name(i), body.value(i))
                    }
                }
                else -> {
                    // For other methods, each query name maps to the list of all its values.
                    val keySet = url.queryParameterNames
                    for (key in keySet) {
                        json.put(key, url.queryParameterValues(key))
                    }
                }
            }
            val stringMap = HashMap<String, String>()
            stringMap["url"] = url.toString()
            stringMap["param"] = json.toString()
            AppPrefsUtils.putMap(path, stringMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun intercept(chain: Interceptor.Chain): Response {
        if (!encryption) {
            val response: Response = chain.proceed(chain.request())
            // The unsigned path logs with the flag false and empty headers.
            BaseConstance.loggerManager?.showLoggerHttp("", chain, response, false)
            return response
        }
        // The same 12-character nonce and the timestamp, shifted by BaseConstance.offsetTime, go
        // into both the headers and the signature, so both must use these exact values.
        val randomString = LYSDKUtils.getRandomString(12)
        val time = System.currentTimeMillis() + BaseConstance.offsetTime
        val timestamp = "$time"
        val appid = BaseConstance.appId ?: ""

        var build =
            chain.request().newBuilder().addHeader("X-AC-APP-ID", appid)
                .addHeader("X-AC-API-VER", "v3")
                .addHeader("X-AC-SDK-VER", BaseConstance.SDK_VERSION)
                .addHeader("X-AC-ENC-VER", "v3")
                .addHeader("X-AC-ENC-KID", "YD1229")
                .addHeader("X-AC-TIMESTAMP", timestamp)
                .addHeader("X-AC-NONCE", randomString)
                .addHeader("X-AC-DEVICE-NAME", LYSDKUtils.deviceName)
                .addHeader("X-AC-DEVICE-ID", LYSDKUtils.imei)
                .addHeader("X-AC-SYS-VER", LYSDKUtils.osVersion).addHeader(
                    "X-AC-LANG", LanguageUtils.getLang()
                )
        var signature = ""
        // GET and DELETE are signed with a null body. POST and PATCH are signed over the encoded
        // JSON string that also becomes the body, so the body and signature match.
        when (chain.request().method) {
            "GET" -> {
                signature = LYSDKLayoutTool.a(
                    null, appid, "v3", BaseConstance.SDK_VERSION, randomString, timestamp
                )
                build.get()
            }
            "POST" -> {
                // Only form bodies are handled here; any other body type makes this cast throw out
                // of intercept.
                val formBody: FormBody = chain.request().body as FormBody
                val requestInfo = createNewBody(formBody)
                val body =
                    requestInfo.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                signature = LYSDKLayoutTool.a(
                    requestInfo,
                    appid,
                    "v3",
                    BaseConstance.SDK_VERSION,
                    randomString,
                    timestamp
                )
                build.post(body)
            }
            "PATCH" -> {
                val formBody: FormBody = chain.request().body as FormBody
                val requestInfo = createNewBody(formBody)
                val body =
                    requestInfo.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                signature = LYSDKLayoutTool.a(
                    requestInfo,
                    appid,
                    "v3",
                    BaseConstance.SDK_VERSION,
                    randomString,
                    timestamp
                )
                build.patch(body)
            }
            "DELETE" -> {
                signature = LYSDKLayoutTool.a(
                    null, appid, "v3", BaseConstance.SDK_VERSION, randomString, timestamp
                )
                build.delete()
            }
            else -> {
                // Other methods, such as PUT, go out with no added headers, no signature, no
                // report and no logging.
                return chain.proceed(chain.request())
            }
        }

        // report reads the original request, so it records the plain form fields rather than the
        // encoded JSON body.
        report(chain.request())

        // The signature header is added last, because it is only known after the method branch
        // runs.
        build.addHeader("X-AC-SIGN", signature)
        val request = build.build()

        val response = chain.proceed(request)
        // Logs the headers actually sent, with the flag true for the signed path.
        BaseConstance.loggerManager?.showLoggerHttp(
            request.headers.toString(), chain, response, true
        )
        return response
    }
}
