/*
 * Wraps a server reply with its payload, status code, message and any request exception, and
 * judges success by the code alone.
 */
package com.obrelin.base.net

import java.io.Serializable

/**
 * 类说明：对服务器返回信息的封装
 *
 *
 */
open class ApiResponse<T> constructor(

    open var data: T? = null,//服务器返回的对象
    open var code: Int? = 200,//服务器返回的状态码
    open var message: String? = null,//服务器返回的状态描述
    open val error: Throwable? = null,//请求异常
) : Serializable {


    /**
     * 服务器返回结果是否成功
     *
     * @return
     */
    val isSuccess: Boolean
        get() = if (code == null || code != 0) {
            // A code of 0 or 200 counts as success; 404 or null gives false. Because code defaults
            // to 200, a response built without a code counts as successful.
            code != null && code == 200
        } else {
            true
        }
}
