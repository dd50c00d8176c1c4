/*
 * Extension that forwards a login code and untyped value to LoginHelper.
 */
package com.obrelin.login.business

import com.obrelin.login.business.login.LoginHelper

suspend fun SdkManagerApi.loginWithValue(code: Int, value: Any) {
    LoginHelper.requestLoginWith(code, value)
}
