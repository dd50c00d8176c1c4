/*
 * Declares a login provider contract that exposes an identity string instead of an access token.
 */
package com.obrelin.provider.common.call

interface DSGoogleLoginCallBack {

    fun init()

    fun showGoogleLogin():Boolean

    fun showLogin(callBack: ((code: Int?, errorMsg: String?) -> Unit))

    fun logout()

    fun getIdentity(): String
}
