/*
 * Shows the dialog and reports third-party login type 6. It then binds through the center manager
 * or falls back to LoginFlow.bindFirst.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginFlow
import com.obrelin.provider.common.ProviderConstant

/**
 * 上报第三方登录数据（类型 6），并通过用户中心绑定或走登录流程
 * @param boolean 为 true 时优先通过用户中心绑定
 */
suspend fun SdkManagerApi.reportAndBind6(boolean: Boolean?, loginGroup: String, register: Boolean) {
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(6)
    if (boolean == true) {
        // bindFirst also runs when centerManager is null or thirdBind yields null; a null or false
        // boolean goes straight to it.
        ProviderConstant.centerManager?.thirdBind(
            6, loginGroup
        ) ?: LoginFlow.bindFirst(register, loginGroup)
    } else {
        LoginFlow.bindFirst(register, loginGroup)
    }
}
