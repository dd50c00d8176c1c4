/*
 * Contract for logging and on-screen feedback; lyLaunch's default exception handler reports
 * coroutine failures through showLoggerE.
 */
package com.obrelin.base.common

import android.app.Activity
import okhttp3.Interceptor
import okhttp3.Response

interface DSLoggerCallBack {

    fun showLoggerI(title: String)
    fun showLoggerE(title: String)
    /**
     * Receives one intercepted HTTP exchange with its header text and an encryption flag.
     */
    fun showLoggerHttp(
        headers: String, chain: Interceptor.Chain, response: Response, isEncryption: Boolean
    )

    fun showLoggerDialog(activity: Activity)

    fun showToast(context: Activity, string: String)
}
