/*
 * Shows the dialog and reports third-party login type 9. It then binds through the center manager
 * or falls back to LoginFlow.bindThird.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginFlow
import com.obrelin.provider.common.ProviderConstant

/**
 * 上报第三方登录数据（类型 9），并通过用户中心绑定或走登录流程
 * @param boolean 为 true 时优先通过用户中心绑定
 */
suspend fun SdkManagerApi.reportAndBind9(boolean: Boolean?, loginGroup: String, register: Boolean) {
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(9)
    if (boolean == true) {
        // bindThird also runs when centerManager is null or thirdBind yields null; a null or false
        // boolean goes straight to it.
        ProviderConstant.centerManager?.thirdBind(
            9, loginGroup
        ) ?: LoginFlow.bindThird(register, loginGroup)
    } else {
        LoginFlow.bindThird(register, loginGroup)
    }
}
