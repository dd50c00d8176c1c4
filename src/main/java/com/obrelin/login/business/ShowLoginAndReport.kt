/*
 * Shows the shared dialog, reports third-party login data with code 0, then requests login with
 * the given string code.
 */
package com.obrelin.login.business

import com.obrelin.base.utils.GamerCenterUtils
import com.obrelin.base.utils.UiUtils
import com.obrelin.login.business.login.LoginHelper

suspend fun SdkManagerApi.showLoginAndReport(code: String) {
    UiUtils.dialog.show()
    GamerCenterUtils.reportThirdLoginData(0)
    LoginHelper.requestLogin(code)
}
