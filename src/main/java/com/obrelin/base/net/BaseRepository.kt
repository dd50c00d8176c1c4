/*
 * Turns raw network call results into ApiResponse values. executeHttpAuxiliary takes plain
 * errno/errinfo/data from a suspend block, while executeHttpEncryption takes encrypted res/len,
 * decodes it with LYSDKLayoutTool and reads the JSON fields itself. Both report non-200 codes,
 * then pass the response to handleHttpOk, which keeps a server failure or hands off to
 * getHttpSuccessResponse to reject null or empty-list data. Any thrown error except coroutine
 * cancellation becomes a -1001 failure.
 */
package com.obrelin.base.net

import com.google.gson.Gson
import com.obrelin.base.bean.BaseEncryption
import com.obrelin.base.common.BaseConstance
import com.obrelin.base.utils.AppPrefsUtils
import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.wb.util.LYSDKLayoutTool
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * 抽象性控制层：Repository的作用是负责数据的接收和处理，统一数据调度的入口；
 */
@Suppress("BlockingMethodInNonBlockingContext")
open class BaseRepository {

    /**
     * @Description 处理请求的返回值
     */
    private fun <T> getHttpSuccessResponse(response: ApiResponse<T>): ApiResponse<T> {
        // Data is judged by its runtime type: null gives a -1000 failure with an empty message, a
        // List passes only when non-empty, and anything else, even an empty string, is a success.
        return when (val data: T? = response.data) {
            null -> {
                ApiFailedResponse(-1000, "")
            }
            is List<*> -> {
                if (data.isEmpty()) {
                    //data不为null，但是里面数据为空
                    ApiFailedResponse(-1000, "")
                } else {
                    //data不为空，里面也有数据
                    ApiSuccessResponse(data)
                }
            }
            else -> {
                //data不为null
                ApiSuccessResponse(data)
            }
        }
    }

    /**
     * 网络请求异常处理
     */
    fun <T> handleHttpError(e: Throwable): ApiFailedResponse<T> {
        // Every caught error is reported first, so callers only see the returned -1001 failure,
        // whose message is the throwable's message and may be null.
        GamerCenterUtils.reportError(true, 1, -1001, e.message, null, null)
        e.printStackTrace()
        return ApiFailedResponse(-1001, e.message)
    }

    /**
     * 网络请求结果处理
     */
    fun <T> handleHttpOk(data: ApiResponse<T>): ApiResponse<T> {
        return if (data.isSuccess) {
            getHttpSuccessResponse(data)
        } else {
            //请求失败
            ApiFailedResponse(data.code, data.message)
        }
    }

    /**
     * 执行请求，并将返回的errno/errinfo/data转换为ApiResponse
     */
    suspend fun <T> executeHttpAuxiliary(url : String,
                                         block: suspend () -> ApiResponseAuxiliary<T>):
            ApiResponse<T> {
        val data = try {
            block.invoke()
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of coming back as a
            // -1001 failure.
            throw cancellation
        } catch (throwable: Throwable) {
            return handleHttpError(throwable)
        }

        BaseConstance.loggerManager?.showLoggerI("data==========>$data")

        val apiResponse = ApiResponse<T>()
        apiResponse.code = data.errno
        apiResponse.message = data.errinfo
        apiResponse.data = data.data

        // A non-200 errno is reported along with the map stored for this url, but the result is
        // still decided by handleHttpOk, not by this check.
        if (apiResponse.code != 200) {
            GamerCenterUtils.reportError(true, 2, apiResponse.code,
                apiResponse.message,  apiResponse.data.toString(), AppPrefsUtils.getMap(url))
        }

        return handleHttpOk(apiResponse)
    }

    /**
     * 执行加密数据请求，解密后转换为ApiResponse
     */
    inline fun <reified T> executeHttpEncryption(url : String,
                                                 block: () -> BaseEncryption):
            ApiResponse<T> {
        // Inline with reified T so that the is T check and T::class.java below see the caller's
        // type; the block is not suspend and runs directly here.
        val info = try {
            block.invoke()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            return handleHttpError(throwable)
        }

        // A missing len or res ends the call with a -1001 failure carrying the wrapped exception's
        // text.
        val len = info.len ?: return handleHttpError(NullPointerException("data is null").run { Throwable(this) })
        val res = info.res ?: return handleHttpError(NullPointerException("data is null").run { Throwable(this) })
        try {
            //第三方解密
            val b = LYSDKLayoutTool.a(res, len.toInt())

            if (b == null) {
                GamerCenterUtils.reportError(true, 4, 0,
                    "decode error", info.res, null)
            }

            BaseConstance.loggerManager?.showLoggerI("info=========>$info")
            BaseConstance.loggerManager?.showLoggerI("b=========>$b")

            val json = JSONObject(b)

            // optInt and optString fall back to 0 and an empty string for absent keys, so a
            // missing errno reads as code 0.
            val errno = json.optInt("errno")
            val errinfo = json.optString("errinfo")
            val data = json.optString("data")

            BaseConstance.loggerManager?.showLoggerI("data=========>$data")

            val apiResponse = ApiResponse<T>()
            apiResponse.code = errno
            apiResponse.message = errinfo
            //data本身即为所需类型时直接使用，否则按JSON解析
            apiResponse.data = if (data is T) {
                data as T
            } else if (data.isNotBlank() && isJson(data)) {
                Gson().fromJson(data, T::class.java)
            } else {
                null
            }

            if (apiResponse.code != 200) {
                GamerCenterUtils.reportError(true, 2, apiResponse.code, apiResponse.message,  apiResponse.data.toString(), AppPrefsUtils.getMap(url))
            }

            return handleHttpOk(apiResponse)
        } catch (e: Exception) {
            return handleHttpError(Throwable(e))
        }
    }

    /**
     * True only for text that parses as a JSON object with at least one key; "{}" and arrays give
     * false.
     */
    fun isJson(string: String): Boolean {
        try {
            val jsonObject = JSONObject(string)
            return jsonObject.length() > 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
