/*
 * Declares a login provider contract; implementers also receive forwarded Activity results and
 * report login outcomes through a callback taking a nullable code and error message.
 */
package com.obrelin.provider.common.call

import android.content.Intent

interface DSLineLoginCallBack {

    fun init()

    fun showLineLogin():Boolean

    fun showLogin(callBack: ((code: Int?, errorMsg: String?) -> Unit))

    fun logout()

    fun getAccessToken():String

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
