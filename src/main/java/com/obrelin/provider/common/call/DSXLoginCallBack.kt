/*
 * Declares a login provider contract whose implementers also receive forwarded new Intents and
 * report outcomes through a nullable code and message.
 */
package com.obrelin.provider.common.call

import android.content.Intent

interface DSXLoginCallBack {

    fun init()

    fun showXLogin():Boolean

    fun showLogin(callBack: ((code: Int?, errorMsg: String?) -> Unit))

    fun logout()

    fun getAccessToken():String

    fun onNewIntent(intent: Intent?)
}
