/*
 * Holds the shared state of the login provider layer: the server root address, agreement page
 * addresses, numeric result codes and nullable holders for callbacks of each login channel. The
 * root address follows isQA, since its observer rewrites BASE_URL on each assignment, so setting
 * isQA to true points later requests at ServerConfig.qaURL. initConfig must run before any
 * *Manager field is read, because until then those fields stay null. The *Interface fields and
 * innerCallBack are never assigned here and must be set from outside.
 */
package com.obrelin.provider.common

import com.obrelin.base.common.BaseConstance
import com.obrelin.provider.common.call.DSFbLoginCallBack
import com.obrelin.provider.common.call.DSFbLoginInterface
import com.obrelin.provider.common.call.DSGPLoginCallBack
import com.obrelin.provider.common.call.DSGPLoginInterface
import com.obrelin.provider.common.call.DSGoogleLoginCallBack
import com.obrelin.provider.common.call.DSGoogleLoginInterface
import com.obrelin.provider.common.call.DSLineLoginCallBack
import com.obrelin.provider.common.call.DSLineLoginInterface
import com.obrelin.provider.common.call.DSPhoneLoginCallBack
import com.obrelin.provider.common.call.DSPhoneLoginInterface
import com.obrelin.provider.common.call.DSWXLoginCallBack
import com.obrelin.provider.common.call.DSWXLoginInterface
import com.obrelin.provider.common.call.DSXLoginCallBack
import com.obrelin.provider.common.call.DSXLoginInterface
import com.obrelin.provider.common.call.LYCenterCallBack
import com.obrelin.provider.common.call.LyInnerCallBack
import com.obrelin.resource.ServerConfig
import kotlin.properties.Delegates

/**
 * Being a Kotlin object, a single instance exists per class loader, so every assignment to these
 * vars is seen by all callers.
 */
object ProviderConstant {

    //初始化SDK的根地址
    var BASE_URL = ServerConfig.releaseURL
    /**
     * One agreement page per language suffix (ZH, EN, JP, TW); as const vals they are inlined at
     * each use site, so changing one means recompiling the code that reads it.
     */
    const val USER_AGREEMENT_ZH = "https://www.publisher.example/Index/gameContract.html"
    const val USER_AGREEMENT_EN = "https://www.publisher.example/Index/gameContract_en.html"
    const val USER_AGREEMENT_JP = "https://www.publisher.example/Index/gameContract_japan.html"
    const val USER_AGREEMENT_TW = "https://www.publisher.example/Index/gameContract_tw.html"

    /**
     * The privacy page is a single address for every language and sits on a separate host from the
     * agreement pages.
     */
    const val USER_AGREEMENT_PRIVATE = "https://account.operator.example/privacy"

    // 切换 QA 时同步切换根地址
    var isQA : Boolean by Delegates.observable(false) { property, oldValue, newValue ->
        BASE_URL = if (newValue) ServerConfig.qaURL else ServerConfig.releaseURL
    }

    //退出登录 切换账号
    const val LOGOUT_GUEST_1201 = 1201
    /**
     * Logout codes share the 12xx range; 1201 to 1203 name the guest, child and token reasons.
     */
    const val LOGOUT_CHILD_1202 = 1202
    const val LOGOUT_TOKEN_1203 = 1203

    /**
     * 1200, 1204 and 1205 sit in the same logout range but their names carry no reason.
     */
    const val LOGOUT_1200 = 1200
    const val LOGOUT_1204 = 1204

    const val LOGOUT_1205 = 1205

    /**
     * 1103 lies in the 11xx range, apart from both the logout codes and the 10xx login failures.
     */
    const val ERROR_PASSWORD_DEFAULT = 1103

    /**
     * This 200 is the same success code listed in the error-code note below.
     */
    const val SDK_CODE_SUCCESS = 200

    //SDK Error Code
    // 成功码： 200
    // Session 异常： 303
    // Session 过期： 304
    // 时间不一致： 109
    const val ERRNO_SESSION_ERROR = 303
    const val ERRNO_SESSION_EXPIRED = 304
    const val ERRNO_TIME = 109

    /**
     * Code and token errors follow the session pattern of an error value followed by an expired
     * value: 307/308, then 309/310.
     */
    const val ERRNO_CODE_ERROR = 307
    const val ERRNO_CODE_EXPIRED = 308

    const val ERRNO_TOKEN_ERROR = 309
    const val ERRNO_TOKEN_EXPIRED = 310

    //登录失败的code
    const val LOGIN_FAILED_NET = 1000
    /**
     * Failures run without gaps from 1000 to 1017; 1012 to 1017 give one code per third-party
     * channel.
     */
    const val LOGIN_FAILED_SERVER = 1001
    const val LOGIN_FAILED_CANCEL = 1002
    const val LOGIN_FAILED_GUEST_REGISTER = 1003
    const val LOGIN_FAILED_GUEST_LOGIN = 1004
    const val LOGIN_FAILED_GUEST_UPGRADE = 1005
    const val LOGIN_FAILED_GUEST = 1006
    const val LOGIN_FAILED_INIT_SO = 1007
    const val LOGIN_FAILED_INIT_CONFIG = 1008
    const val LOGIN_FAILED_CHILD = 1009
    const val LOGIN_FAILED_TOKEN = 1010
    const val LOGIN_FAILED_SESSION = 1011
    const val LOGIN_FAILED_X_LOGIN = 1012
    const val LOGIN_FAILED_LINE_LOGIN = 1013
    const val LOGIN_FAILED_GOOGLE_LOGIN = 1014
    const val LOGIN_FAILED_FACEBOOK_LOGIN = 1015
    const val LOGIN_FAILED_GP_LOGIN = 1016
    const val LOGIN_FAILED_WX_LOGIN = 1017

    //phone登录的code
    const val PHONE_LOGIN_LOGIN_TYPE = 1301
    /**
     * Phone codes begin the 13xx range, and 1304 to 1309 carry on with one token code per other
     * channel.
     */
    const val PHONE_LOGIN_HISTORY_LOGIN = 1302
    const val PHONE_LOGIN_TOKEN_LOGIN = 1303
    const val PHONE_LOGIN_OTHER_LOGIN = 1308

    //Line Login
    const val LINE_LOGIN_TOKEN_LOGIN = 1304

    //X Login
    const val X_LOGIN_TOKEN_LOGIN = 1305

    //Google Login
    const val GOOGLE_LOGIN_TOKEN_LOGIN = 1306

    //FB Login
    const val FB_LOGIN_TOKEN_LOGIN = 1307

    //GP Login
    const val GP_LOGIN_TOKEN_LOGIN = 1308

    //WX Login
    const val WX_LOGIN_TOKEN_LOGIN = 1309

    //UC sdk 的回调
    var centerManager: LYCenterCallBack? = null

    //UC sdk 的登录回调
    var innerCallBack: LyInnerCallBack? = null

    //UC sdk phone登录的回调
    var phoneLoginInterface: DSPhoneLoginInterface? = null

    //UC sdk phone回调
    var phoneLoginManager: DSPhoneLoginCallBack? = null

    //UC sdk line登录的回调
    var lineLoginInterface: DSLineLoginInterface? = null

    //UC sdk line回调
    var lineLoginManager: DSLineLoginCallBack? = null

    //UC sdk x登录的回调
    var xLoginInterface: DSXLoginInterface? = null

    //UC sdk x回调
    var xLoginManager: DSXLoginCallBack? = null

    //UC sdk google登录的回调
    var googleLoginInterface: DSGoogleLoginInterface? = null

    //UC sdk google回调
    var googleLoginManager: DSGoogleLoginCallBack? = null

    //UC sdk fb登录的回调
    var fbLoginInterface: DSFbLoginInterface? = null

    //UC sdk fb回调
    var fbLoginManager: DSFbLoginCallBack? = null

    //UC sdk gp登录的回调
    var gpLoginInterface: DSGPLoginInterface? = null

    //UC sdk gp回调
    var gpLoginManager: DSGPLoginCallBack? = null

    //UC sdk wx登录的回调
    var wxLoginInterface: DSWXLoginInterface? = null

    //UC sdk wx回调
    var wxLoginManager: DSWXLoginCallBack? = null


    /**
     * Running this again replaces every *Manager field with a new loader result, so earlier
     * references held elsewhere keep the old objects.
     */
    fun initConfig() {
        // The theme is copied at call time; a later change to ServerConfig.themeDark is not
        // reflected until initConfig runs again.
        BaseConstance.theme = ServerConfig.themeDark
        centerManager = loadUserCenter()
        // Only the *Manager side of each channel is filled here; the matching *Interface field
        // stays null until set from outside.
        phoneLoginManager = loadPhoneLoginAuth()
        lineLoginManager = loadLineLoginAuth()
        xLoginManager = loadXLoginAuth()
        googleLoginManager = loadGoogleLoginAuth()
        fbLoginManager = loadFbLoginAuth()
        gpLoginManager = loadGPLoginAuth()
        wxLoginManager = loadWXLoginAuth()
    }

}
