/*
 * Starts the login flow according to the shared login state's status code. For status -2 it also
 * syncs server language packs. Status -1 starts login at once. Status -2 first asks the server
 * whether the account needs login and starts login with that answer. It then fetches the language
 * config for the locally stored version and, on a version change, stores the new version and
 * merges all four languages.
 */
package com.obrelin.login.business

import com.obrelin.base.net.decomposition
import com.obrelin.base.utils.AppPrefsUtils
import com.obrelin.base.config.LanguageType
import com.obrelin.base.utils.LanguageUtils
import com.obrelin.login.business.common.CommonLoginState
import com.obrelin.login.business.login.LoginFlow
import com.obrelin.login.business.net.LoginApi

/**
 * 请求语言
 */
suspend fun loadLanguageConfig(
    mode: Int, extra: Any?,
    i18n_zh: Map<String, String>,
    i18n_zh_tw: Map<String, String>,
    i18n_en: Map<String, String>,
    i18n_jp: Map<String, String>
) {
    // A status other than -1 or -2 matches no branch, so the function returns without starting
    // login or touching language packs.
    when (CommonLoginState.state.status()) {
        //直接进入登录流程
        -1 -> LoginFlow.loginMode(true, mode, extra)
        //先校验账号再进入登录流程，之后更新语言包
        -2 -> {
            val needLogin = LoginApi.instance().checkAccount()
            LoginFlow.loginMode(needLogin, mode, extra)

            //请求并更新语言包
            val localVersion = AppPrefsUtils.getInt("SERVER_VERSION")
            val responseLanguage = LoginApi.instance().fetchLanguageConfig(localVersion)

            responseLanguage.decomposition {
                //版本号不一致则更新
                if (localVersion != this.version) {
                    AppPrefsUtils.putInt("SERVER_VERSION", this.version)
                    // Each call passes the caller's local map and the server's map for one
                    // language; LanguageUtils decides how they combine.
                    LanguageUtils.updateLanguage(
                        LanguageType.CHINESE,
                        i18n_zh,
                        this.i18n.zh
                    )
                    LanguageUtils.updateLanguage(
                        LanguageType.TRADITIONAL_CHINESE,
                        i18n_zh_tw,
                        this.i18n.zh_tw
                    )
                    LanguageUtils.updateLanguage(
                        LanguageType.ENGLISH,
                        i18n_en,
                        this.i18n.en
                    )
                    LanguageUtils.updateLanguage(
                        LanguageType.JAPANESE,
                        i18n_jp,
                        this.i18n.jp
                    )
                }
            }
        }
    }
}
