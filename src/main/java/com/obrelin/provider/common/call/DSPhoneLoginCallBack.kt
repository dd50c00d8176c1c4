/*
 * Declares a login provider contract without logout, exposing getAliToken instead of an access
 * token.
 */
package com.obrelin.provider.common.call

interface DSPhoneLoginCallBack {

    fun init()

    fun isNotUseLogin(): Boolean

    fun showLogin(callBack: (code: Int?, errorMsg: String?) -> Unit)

    fun getAliToken(): String

}
