package com.obrelin.base.common

import android.app.Activity
import com.beltevik.sdk.modle.PackInfoModel
import com.obrelin.base.bean.UserDetailInfo
import com.obrelin.base.config.LanguageType
import com.obrelin.base.utils.LanguageUtils
import com.weltazo.tool.GamerCenter
import kotlinx.coroutines.CoroutineScope

/**
 * Process-wide SDK state shared by the base utilities: the host activity, the app id, the theme,
 * the language and the logged-in user.
 */
object BaseConstance {
    /** Sent as header X-AC-SDK-VER. */
    const val SDK_VERSION: String = "1.0.0"

    var activity: Activity? = null
    var appId: String? = null

    /** Style resource applied to the SDK's dialogs and list rows; 0 keeps the host's theme. */
    var theme: Int = 0

    var currentLanguage: LanguageType = LanguageUtils.getSystemLanguage()
    var isSetLanguage: Boolean = false

    var loggerManager: DSLoggerCallBack? = null
    var gamerCenter: GamerCenter? = null

    val loginCoroutineScopeList: MutableList<CoroutineScope> = mutableListOf()

    /** Server time minus device time, in milliseconds. */
    var offsetTime: Long = 0

    /** The pack configuration from init. */
    var respModel: PackInfoModel? = null
    var userInfo: UserDetailInfo? = null
    var user_app_session: String = ""
}
