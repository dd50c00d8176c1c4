package com.obrelin.base.net

/**
 * 拓展函数
 * 执行 网络请求：最外层的[ApiResponse]拆解
 * [successResponse]成功回调
 * [failedResponse]失败回调
 * @param failedResponse (code: Int?, message: String?) -> Unit
 * @param successResponse (data: T) -> Unit
 */
suspend fun <T : Any> ApiResponse<T>.decomposition(
    failedResponse: (suspend (code: Int?, message: String?) -> Unit)? = null,
    successResponse: (suspend (data: T) -> Unit)? = null
) {
    when (this) {
        is ApiSuccessResponse -> {
            val result = data
            // A success holding null data goes to the failure callback.
            if (result != null) {
                successResponse?.invoke(result)
            } else {
                failedResponse?.invoke(code, message)
            }
        }
        is ApiFailedResponse -> {
            failedResponse?.invoke(code, message)
        }

        else -> {}
    }
}
