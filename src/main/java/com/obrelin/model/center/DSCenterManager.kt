/*
 * Exposes the user-center callbacks as one lazily created singleton: third-party account binding,
 * email-bind checks, the bind-email and user-center dialogs, and the floating button. Network
 * calls run in coroutines launched on the main dispatcher from the delegated scope. Each call
 * shows a loading dialog and passes failure and success lambdas to ApiHandler.handle. UI work goes
 * through the current BaseConstance.activity and is skipped when that is null. The float view and
 * the bind-email callback are kept in shared FloatViewManager fields, so showFloat and hideFloat
 * work through that one slot.
 */
package com.obrelin.model.center

import android.app.Activity
import b3.AppDispatchers
import b3.LaunchScope
import b3.ScopeHelper
import com.obrelin.base.common.BaseConstance
import com.obrelin.base.common.BaseCoroutineScope
import com.obrelin.base.common.LYCommonDialog
import com.obrelin.base.common.ObservableManager
import com.obrelin.base.common.lyLaunch
import com.obrelin.base.utils.FormatUtils
import com.obrelin.base.utils.LYSDKUtils
import com.obrelin.base.utils.ToastUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.model.center.model.CenterBindStateModel
import com.obrelin.model.center.network.ApiHandler
import com.obrelin.model.center.network.CenterApi
import com.obrelin.model.center.ui.BindEmailDialog
import com.obrelin.model.center.ui.UserCenterDialog
import com.obrelin.model.center.widget.FloatViewManager
import com.obrelin.model.center.widget.floatview.FloatView
import com.obrelin.provider.common.ProviderConstant
import com.obrelin.provider.common.getLoginChannel
import com.obrelin.provider.common.isGuest
import com.obrelin.provider.common.isResetGuest
import com.obrelin.provider.common.call.LYCenterCallBack
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class DSCenterManager : LYCenterCallBack, LaunchScope by BaseCoroutineScope() {
    companion object {
        /**
         * Synchronized lazy init means concurrent first calls to getInstance still create only one
         * manager.
         */
        private val instance: DSCenterManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DSCenterManager()
        }

        @JvmStatic
        fun getInstance(): DSCenterManager = instance
    }

    /**
     * Time of the last accepted showBindEmail call, used to debounce it; starting at 0 lets the
     * first call through.
     */
    private var firstTime: Long = 0
    override fun thirdBind(type: Int, identity: String) {
        lyLaunch(AppDispatchers.main()) {
            // The loading dialog is cancelled only in the failure lambda here.
            UiUtils.getDialog().show()
            val response = CenterApi.create().bindThird(getLoginChannel(type), identity)
            ApiHandler.handle(response, {
                //绑定失败
                UiUtils.getDialog().cancel()
            }, {
                //绑定成功
                ToastUtils.showServerToast(
                    "SDK_TOAST_THIRD_BIND_SUCCESS",
                    R.string.ds_center_third_bind_success
                )
                //如果是游客账号切换为正常账号
                if (isGuest()) {
                    //通知主动更新游客账号状态
                    ProviderConstant.innerCallBack?.guestBind(type, "")
                    //重置首次游客标记
                    if (isResetGuest()) {
                        LYSDKUtils.clearGuestId()
                    }
                }
                // Observers are notified after every successful bind, whether or not the account
                // was a guest.
                ObservableManager.getInstance().notifyObservers("EVENT_THIRD_LOGIN_BIND", type)
            })
        }
    }

    override fun checkBindEmail(isShowLoading: Boolean, success: (Boolean) -> Unit) {
        //网络请求
        lyLaunch(AppDispatchers.main()) {
            // The loading dialog is optional, but a failed request still cancels it.
            if (isShowLoading) {
                UiUtils.getDialog().show()
            }
            ApiHandler.handle(CenterApi.create().getBindInfo(), {
                UiUtils.getDialog().cancel()
            }, {
                val bindInfo = CenterBindStateModel()
                bindInfo.format(it.data)
                // The callback gets true only when bindEmail is exactly 1; it is not called at all
                // on failure.
                success(bindInfo.bindEmail == 1)
            })
            // the launched coroutine's scope is cancelled once the response is handled
            ScopeHelper.cancel(this)
        }
    }

    override fun showBindEmail(call: (Boolean) -> Unit) {
        val currentTime = System.currentTimeMillis()
        // Example: calls at 1000 and 1300 ms differ by 300, so the second is ignored and firstTime
        // stays 1000; a call at 1600 differs by 600 and goes through.
        if (currentTime - firstTime < 500) {
            return
        }
        firstTime = currentTime
        // A newer call replaces the stored callback; it is set even when no activity exists and no
        // dialog appears.
        FloatViewManager.bindEmailCallback = call
        BaseConstance.activity?.let {
            it.runOnUiThread { BindEmailDialog().show(it.fragmentManager, "javaClass") }
        }
    }

    override fun showUserCenter() {
        BaseConstance.activity?.let {
            it.runOnUiThread {
                // Guests flagged with isUpgrade 1 get the upgrade flow instead of the user center.
                if (isGuest() && BaseConstance.userInfo?.isUpgrade == 1) {
                    //游客账号升级
                    ProviderConstant.innerCallBack?.showGuestUpgrade(1)
                } else {
                    UserCenterDialog().show(it.fragmentManager, "user_center")
                }
            }
        }
    }

    override fun showFloat() {
        BaseConstance.activity?.let {
            it.runOnUiThread {
                // The previous view is hidden and its reference cleared first, so only the new
                // view stays tracked.
                hideFloat()
                val floatView = FloatView(it, { mode ->
                    when (mode) {
                        0 -> showUserCenter()
                        else -> {
                            LYCommonDialog.showDialog(
                                it,
                                FormatUtils.formatShowString(
                                    "SDK_TOAST_HIDEFLOATVIEW",
                                    R.string.ds_center_float_tip
                                ),
                                FormatUtils.formatShowString(
                                    "SDK_GLOBLE_CANCEL",
                                    R.string.ds_sdk_text_cancel
                                ),
                                FormatUtils.getConfirmString()
                            )
                                .addRightListener { hideFloat() }
                        }
                    }
                })
                floatView.show()
                // Stored after show so later hideFloat calls can find and hide this view.
                FloatViewManager.floatView = floatView
            }
        }

    }

    override fun hideFloat() {
        val floatView = FloatViewManager.floatView
        BaseConstance.activity?.let {
            it.runOnUiThread { floatView?.hide(it) }
        }
        // The view is read before posting, so it is hidden even when the posted block runs after
        // this reference is cleared.
        FloatViewManager.floatView = null
    }

}
