/*
 * Declares a login provider contract that also receives forwarded new Intents.
 */
package com.obrelin.provider.common.call

import android.content.Intent

interface DSWXLoginCallBack {

    fun init()

    fun showWXLogin(): Boolean

    fun showLogin(callBack: (code: Int?, errorMsg: String?) -> Unit)

    fun logout()

    fun getAccessToken():String

    /**
     * The returned callback may itself be null, but its code and message parameters are non-null.
     */
    fun getCallback(): ((code: Int, errmsg: String) -> Unit)?

    fun onNewIntent(intent: Intent?)
}
