/*
 * A second server reply wrapper that uses errno and errinfo in place of code and message, and has
 * no success check of its own.
 */
package com.obrelin.base.net

import java.io.Serializable

/**
 * 描述　:服务器返回信息的封装
 */
open class ApiResponseAuxiliary<T>(

    open val data: T? = null,//服务器返回的对象
    open val errinfo: String? = null,//服务器返回的状态描述
    open val errno: Int? = null,//服务器返回的状态码
    ) : Serializable {
        /**
         * Prints all three fields, including a null data value.
         */
        override fun toString(): String {
            return "ApiResponseAuxiliary(data=$data, errinfo=$errinfo, errno=$errno)"
        }
    }
