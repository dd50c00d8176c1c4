/*
 * Shows the dialog and reports third-party login type 5. It then binds through the center manager
 * or falls back to LoginFlow.bindSecond.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginFlow
import com.obrelin.provider.common.ProviderConstant

/**
 * 上报第三方登录数据（类型 5），并通过用户中心绑定或走登录流程
 * @param boolean 为 true 时优先通过用户中心绑定
 */
suspend fun SdkManagerApi.reportAndBind5(boolean: Boolean?, loginGroup: String, register: Boolean) {
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(5)
    if (boolean == true) {
        // bindSecond also runs when centerManager is null or thirdBind yields null; a null or
        // false boolean goes straight to it.
        ProviderConstant.centerManager?.thirdBind(
            5, loginGroup
        ) ?: LoginFlow.bindSecond(register, loginGroup)
    } else {
        LoginFlow.bindSecond(register, loginGroup)
    }
}
