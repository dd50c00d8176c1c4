/*
 * Declares outcome notifications for initialisation, login, logout and payment; payCancel takes no
 * arguments, and paySuccess takes only a type.
 */
package com.obrelin.provider.common.call

interface LyCallback {

    fun loginSuccess(code: Int?, message: String?)

    fun loginFail(code: Int?, message: String?)

    fun logout(code:Int?)

    fun initFail(code: Int?, message: String?)

    fun initSuccess(code: Int?, message: String?)

    fun paySuccess(type: Int?)

    fun payFail(code: Int?, message: String?)

    fun payCancel()
}
