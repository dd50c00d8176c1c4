/*
 * Adapts an SDK callback interface into a builder-style object. Callers register lambdas through
 * the same-named setter methods. Each overridden callback first updates shared state in
 * BaseConstance, closes dialogs and clears the login coroutine scope, then runs the registered
 * lambda on the UI thread through mainThreadDispatch. If BaseConstance.activity is null, the
 * dispatched lambda is skipped. Pay cancel and pay success call their lambdas directly on the
 * caller's thread.
 */
package com.obrelin.provider.common.call

import com.obrelin.base.common.BaseConstance
import com.obrelin.base.common.DialogManager
import com.obrelin.base.common.cleanLoginCoroutineScope
import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.provider.common.ProviderConstant
import com.obrelin.provider.common.deleteHistoryData
import com.obrelin.provider.common.getHistoryData

class LyCallbackDsl : LyCallback {
    private var initFail: ((Int?, String?) -> Unit)? = null
    private var initSuccess: ((Int?, String?) -> Unit)? = null
    private var loginFail: ((Int?, String?) -> Unit)? = null
    private var loginSuccess: ((Int?, String?) -> Unit)? = null
    private var logout: ((Int?) -> Unit)? = null
    private var payCancel: (() -> Unit)? = null
    private var payFail: ((Int?, String?) -> Unit)? = null
    private var paySuccess: ((Int?) -> Unit)? = null


    /**
     * Treats the current thread as the UI thread only when its name is "main"; otherwise it posts
     * to the activity's runOnUiThread. Either way, the loading dialog is closed before block runs.
     */
    private fun <T> T.mainThreadDispatch(block: T.() -> Unit) {
        BaseConstance.activity?.let {
            if (Thread.currentThread().name == "main") {
                updateUi()
                block(this)
            } else {
                it.runOnUiThread {
                    updateUi()
                    block(this)
                }
            }
        }
    }

    private fun updateUi() {
        if (UiUtils.dialog.isShowing) UiUtils.dialog.dismiss()
    }

    fun initFail(init: (Int?, String?) -> Unit) {
        initFail = init
    }

    fun initSuccess(init: (Int?, String?) -> Unit) {
        initSuccess = init
    }

    fun loginFail(init: (Int?, String?) -> Unit) {
        loginFail = init
    }

    fun loginSuccess(init: (Int?, String?) -> Unit) {
        loginSuccess = init
    }

    fun logout(init: (Int?) -> Unit) {
        logout = init
    }

    fun payCancel(init: () -> Unit) {
        payCancel = init
    }

    fun payFail(init: (Int?, String?) -> Unit) {
        payFail = init
    }

    fun paySuccess(init: (Int?) -> Unit) {
        paySuccess = init
    }

    /**
     * The shared flag is written before dispatch, so the lambda sees the new value.
     */
    override fun initFail(code: Int?, message: String?) {
        BaseConstance.initSuccess = false
        mainThreadDispatch {
            initFail?.invoke(code, message)
        }
    }

    override fun initSuccess(code: Int?, message: String?) {
        BaseConstance.initSuccess = true
        mainThreadDispatch {
            initSuccess?.invoke(code, message)
        }
    }

    override fun loginFail(code: Int?, message: String?) {
        UiUtils.dialog.dismiss()
        // Only code 1002 clears login state and reaches the registered loginFail lambda. Any other
        // code is only reported, with errorType 2, and the caller's lambda never runs.
        when (code) {
            1002 -> {
                cleanLoginCoroutineScope()
                DialogManager.getInstance().finishAllDialog()
                mainThreadDispatch {
                    loginFail?.invoke(code, message)
                }
            }
            else -> {
                GamerCenterUtils.reportError(false, errorType = 2, code, message, null, null)
            }
        }
    }

    override fun loginSuccess(code: Int?, message: String?) {
        cleanLoginCoroutineScope()
        UiUtils.dialog.dismiss()
        DialogManager.getInstance().finishAllDialog()
        mainThreadDispatch {
            loginSuccess?.invoke(code, message)
        }
        // The flag is set after dispatch, so a lambda that runs synchronously on the main thread
        // still sees the previous value.
        BaseConstance.loginSuccess = true
    }

    override fun logout(code: Int?) {
        BaseConstance.run {
            // Session credentials are blanked for every logout code before any provider-specific
            // handling.
            user_app_token = ""
            user_app_session = ""
            transferId = ""
            transferCode = ""
            if (code == 1203) {
                // Drop the latest history entry unless it is of type 1 or 3
                getHistoryData()?.get(0)?.let {
                    if (it.type != 1 && it.type != 3) {
                        deleteHistoryData(it)
                    }
                }
            }
        }
        ProviderConstant.run {
            centerManager?.hideFloat()
            // For code 1200, the third-party provider matching user_login_type 5 through 10 is
            // also signed out. Other login types need no provider logout.
            if (code == 1200) {
                when (BaseConstance.user_login_type) {
                    5 -> {
                        googleLoginManager?.logout()
                    }
                    6 -> {
                        fbLoginManager?.logout()
                    }
                    7 -> {
                        xLoginManager?.logout()
                    }
                    8 -> {
                        lineLoginManager?.logout()
                    }
                    9 -> {
                        gpLoginManager?.logout()
                    }
                    10 -> {
                        wxLoginManager?.logout()
                    }
                }
            }
        }
        cleanLoginCoroutineScope()
        DialogManager.getInstance().finishAllDialog()
        mainThreadDispatch {
            this.logout?.invoke(code)
        }
        // Set after dispatch, so a lambda that runs immediately on the main thread still sees
        // loginSuccess as true.
        BaseConstance.loginSuccess = false
    }

    override fun payCancel() {
        // Unlike the dispatched callbacks, this runs on the caller's thread and leaves the loading
        // dialog open.
        payCancel?.invoke()
    }

    override fun payFail(code: Int?, message: String?) {
        mainThreadDispatch {
            payFail?.invoke(code, message)
        }
        // Reported with errorType 3 on every pay failure, after the lambda has been dispatched.
        GamerCenterUtils.reportError(isSDKSelfError = false, errorType = 3, code, message, null, null)
    }

    override fun paySuccess(type: Int?) {
        paySuccess?.invoke(type)
    }
}
