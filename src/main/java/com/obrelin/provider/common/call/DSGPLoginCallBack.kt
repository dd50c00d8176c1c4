/*
 * Declares a login provider contract whose showLogin reports a nullable code and error message.
 */
package com.obrelin.provider.common.call

interface DSGPLoginCallBack {

    fun init()

    fun showGPLogin(): Boolean

    fun showLogin(callBack: (code: Int?, errorMsg: String?) -> Unit)

    fun logout()

    fun getAccessToken(): String
}
