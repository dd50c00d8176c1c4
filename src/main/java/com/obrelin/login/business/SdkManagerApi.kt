/*
 * Suspending helper that starts ly_ds_login3.ly_ds_login2 with the normal user type.
 */
package com.obrelin.login.business

import com.obrelin.base.config.UserType
import com.obrelin.login.business.login.ly_ds_login3

/**
 * @File    SdkManagerApi
 * @Description 游戏相关
 */
internal suspend fun apiLoginTest() {
    ly_ds_login3.ly_ds_login2(UserType.TYPE_USER_NORMAL)
}
