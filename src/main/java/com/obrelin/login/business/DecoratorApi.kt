/*
 * Wraps a ManagerInterface and forwards SDK calls to it, adding its own checks and shared state
 * kept in BaseConstance. init validates its arguments, stores appId, activity and pack key, and
 * then delegates. Both login overloads need that stored state and a network connection before they
 * delegate. setAppId and setPackKey each replace one stored value and rerun init. The plain
 * pass-through methods use safe calls, so they do nothing when getManagerInterface() returns null.
 */
package com.obrelin.login.business

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration

import com.obrelin.base.common.BaseConstance
import com.obrelin.base.config.LanguageType
import com.obrelin.base.config.ThemeType
import com.obrelin.base.utils.FormatUtils
import com.obrelin.base.utils.LYSDKUtils
import com.obrelin.base.utils.ToastUtils
import com.obrelin.login.business.common.ly_ds_login5
import com.obrelin.login.business.common.ly_ds_login6
import com.obrelin.login.business.macro.DecoratorShape
import com.obrelin.login.business.macro.ManagerInterface
import com.obrelin.provider.common.ProviderConstant
import com.obrelin.provider.common.call.CallBack
import com.obrelin.provider.common.call.LyCallbackDsl
import com.obrelin.wb.util.LYSDKLayoutTool

class DecoratorApi(managerInterface: ManagerInterface) : DecoratorShape(managerInterface) {

    override fun exit() {
        getManagerInterface()?.exit()
    }

    override fun gameCheckBind() {
        getManagerInterface()?.gameCheckBind()
    }

    override fun googlePlayLogin() {
        getManagerInterface()?.googlePlayLogin()
    }

    override fun guestPayLogin() {
        getManagerInterface()?.guestPayLogin()
    }

    override fun init(activity: Activity, appId: String, pack_key: String) {
        // A blank appId or a destroyed activity stops init before any shared state changes.
        if (appId.isNullOrBlank() || activity.isDestroyed) throw NullPointerException("Please pass the correct appId and activity")
        ProviderConstant.initConfig()
        // Applies the theme held in BaseConstance to the host activity before anything is
        // delegated.
        activity.setTheme(BaseConstance.theme)
        BaseConstance.appId = appId
        BaseConstance.activity = activity
        BaseConstance.sid = pack_key
        LYSDKLayoutTool.m()
        getManagerInterface()?.init(activity, appId, pack_key)
    }

    /**
     * The comparison with true turns a null manager into false.
     */
    override fun isEnableGuestPay(): Boolean = getManagerInterface()?.isEnableGuestPay() == true

    override fun isLoginHistoryEmpty(): Boolean = getManagerInterface()?.isLoginHistoryEmpty() == true

    override fun isQA(isQA: Boolean) {
        getManagerInterface()?.isQA(isQA)
    }

    override fun isShowLog(isLog: Boolean) {
        getManagerInterface()?.isShowLog(isLog)
    }

    override fun login(params: Any?) {
        // Precondition: init must have stored a non-blank appId and an activity that is not
        // destroyed. Otherwise the call throws IllegalStateException.
        if (BaseConstance.appId.isNullOrBlank() || BaseConstance.activity == null || BaseConstance.activity!!.isDestroyed) throw IllegalStateException("Please select init method for initialization")
        // When offline, the user sees a toast and the callback gets loginFail(1000, same message).
        // The manager is never asked to log in.
        if (!LYSDKUtils.isNetWorkAvailable(BaseConstance.activity)) {
            val netErrorToast = FormatUtils.netErrorToast
            ToastUtils.showShort(netErrorToast)
            CallBack.sdkCallback?.loginFail(1000, netErrorToast)
            return
        }
        getManagerInterface()?.login(params)
    }

    override fun loginDirectlyWithTourist() {
        getManagerInterface()?.loginDirectlyWithTourist()
    }

    override fun logout() {
        ly_ds_login6.ly_ds_login3.ly_ds_login6()
        ly_ds_login5.ly_ds_login3.ly_ds_login3()
        getManagerInterface()?.logout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getManagerInterface()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onApplicationChanged(configuration: Configuration) {
        getManagerInterface()?.onApplicationChanged(configuration)
    }

    override fun onDestroy() {
        getManagerInterface()?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        getManagerInterface()?.onNewIntent(intent)
    }

    override fun onPause() {
        getManagerInterface()?.onPause()
    }

    override fun onResume() {
        getManagerInterface()?.onResume()
    }

    override fun openThirdLogin() {
        getManagerInterface()?.openThirdLogin()
    }

    override fun setAppId(appId: String) {
        BaseConstance.appId = appId
        // The double-bang operators throw if init never stored an activity and appId. The full
        // init then runs again, including its checks and the manager's init.
        init(BaseConstance.activity!!, BaseConstance.appId!!, BaseConstance.sid)
    }

    /**
     * The callback DSL block is handed over unexecuted, so the manager decides when it runs.
     */
    override fun setCallback(init: LyCallbackDsl.() -> Unit) {
        getManagerInterface()?.setCallback(init)
    }

    override fun setLanguage(languageType: LanguageType) {
        getManagerInterface()?.setLanguage(languageType)
    }

    override fun setPackKey(pack_key: String) {
        BaseConstance.sid = pack_key
        // This reruns init with the stored activity and appId, and it fails the same way as
        // setAppId if init has not run.
        init(BaseConstance.activity!!, BaseConstance.appId!!, BaseConstance.sid)
    }

    override fun setSDKTheme(themeType: ThemeType) {
        getManagerInterface()?.setSDKTheme(themeType)
    }

    override fun login() {
        // Applies the same precondition and offline handling as login(params), then delegates to
        // the manager's parameterless login.
        if (BaseConstance.appId.isNullOrBlank() || BaseConstance.activity == null || (BaseConstance.activity != null && BaseConstance.activity!!.isDestroyed)) throw IllegalStateException("Please select init method for initialization")
        if (!LYSDKUtils.isNetWorkAvailable(BaseConstance.activity)) {
            val netErrorToast = FormatUtils.netErrorToast
            ToastUtils.showShort(netErrorToast)
            CallBack.sdkCallback?.loginFail(1000, netErrorToast)
            return
        }
        getManagerInterface()?.login()
    }
}
