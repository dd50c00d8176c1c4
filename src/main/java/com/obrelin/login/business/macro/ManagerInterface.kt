/*
 * Declares the contract for a login manager driven from an Android Activity. It covers setup with
 * an activity, app id and pack key, several login paths, logout and exit, and forwarding of
 * lifecycle, new-intent and activity-result events. It also has setters for language, theme,
 * logging, QA mode and a callback configured through a lambda with LyCallbackDsl as receiver.
 * DecoratorShape implements it while holding another ManagerInterface.
 */
package com.obrelin.login.business.macro

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import com.obrelin.base.config.LanguageType
import com.obrelin.base.config.ThemeType
import com.obrelin.provider.common.call.LyCallbackDsl

interface ManagerInterface {
    fun init(
        activity: Activity,
        appId: String,
        pack_key: String
    )

    fun openThirdLogin()

    fun login(params: Any?)
    fun login()
    fun loginDirectlyWithTourist()

    fun logout()

    fun exit()

    fun isLoginHistoryEmpty(): Boolean

    fun onNewIntent(intent: Intent?)

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun gameCheckBind()

    fun guestPayLogin()
    fun googlePlayLogin()

    fun setAppId(appId: String)
    fun setPackKey(pack_key: String)
    fun setCallback(init: LyCallbackDsl.() -> Unit)

    fun isEnableGuestPay(): Boolean

    fun setLanguage(languageType: LanguageType)
    fun setSDKTheme(themeType: ThemeType)
    fun isShowLog(isLog: Boolean)
    fun isQA(isQA:Boolean)
    fun onApplicationChanged(configuration: Configuration)
}
