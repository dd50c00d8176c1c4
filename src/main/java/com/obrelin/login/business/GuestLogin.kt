/*
 * Extension on SdkManagerApi that hands guest login straight to LoginHelper.
 */
package com.obrelin.login.business

import com.obrelin.login.business.login.LoginHelper

suspend fun SdkManagerApi.guestLogin() {
    LoginHelper.loginGuest()
}
