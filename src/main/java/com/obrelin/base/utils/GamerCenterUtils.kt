/*
 * Turns SDK login, view, binding, password and error happenings into named custom events with
 * string maps and hands them to BaseConstance.gamerCenter's custumEvent, sending nothing when
 * gamerCenter is null. The login reporters map an integer login code to a type name through
 * getLoginTpe, then call reportCustom, which fills different keys for each event name. reportError
 * builds two JSON payloads, one describing the failure and its calling frame and one with user,
 * session and SDK version read from BaseConstance, and sends them under an error-category event
 * name.
 */
package com.obrelin.base.utils

import android.util.Log
import com.obrelin.base.common.BaseConstance
import java.util.HashMap
import org.json.JSONObject

object GamerCenterUtils {
    /**
     * Event names passed as eventType to reportCustom; reject_privacy and pwd_set have no branch
     * there, so they are sent with an empty map.
     */
    const val login_start: String = "login_start"
    const val login_succ: String = "login_succ"
    const val login_thirdlogin_succ: String = "login_thirdlogin_succ"
    const val reject_privacy: String = "reject_privacy"
    const val bind_success: String = "bind_success"
    const val imagecode_pass: String = "imagecode_pass"
    const val show_view: String = "show_view"
    const val close_view: String = "close_view"
    const val pwd_reset: String = "pwd_reset"
    const val pwd_set: String = "pwd_set"

    /**
     * Type names produced by getLoginTpe and sent as the value under key_type.
     */
    const val account = "account"
    const val google = "google"
    const val facebook = "facebook"
    const val twitterx = "twitterx"
    const val line = "line"
    const val wx = "wx"
    const val transfer = "transfer"
    const val phoneNumber = "phoneNumber"
    const val phoneCode = "phoneCode"
    const val emailCode = "emailCode"
    const val googleplay = "googleplay"
    const val guest = "guest"
    const val type_email = "email"
    const val type_phone = "phone"

    /**
     * View names used as valueType for show_view and close_view; the key_ constants below are the
     * map keys reportCustom fills.
     */
    const val ui_history = "history"
    const val ui_realName = "realName"
    const val ui_setPwd = "setPwd"
    const val ui_forgotPwd = "forgotPwd"
    const val ui_bindEmail = "bindEmail"
    const val ui_bindPhone = "bindPhone"
    const val ui_bindAccount = "bindAccount"
    const val ui_accountLogin = "accountLogin"
    const val ui_phoneCodeLogin = "phoneCodeLogin"
    const val ui_phoneNumber = "phoneNumber"
    const val ui_emailCodeLogin = "emailCodeLogin"
    const val ui_imageCode = "imageCode"
    const val ui_usercenter = "usercenter"
    const val key_type = "type"
    const val key_isSession = "isSession"
    const val key_result = "result"
    const val key_view = "view"

    fun reportCustom(eventType: String, valueType: String?, isSuccess: Boolean?, extension: HashMap<String, String>?){
        val customMap = HashMap<String, String >()
        // Each branch fills only the keys its event carries; a null valueType or isSuccess is
        // stored as the text "null" because Any?.toString() is used.
        when (eventType) {
            login_start -> {
                customMap[key_type] = valueType.toString()
                customMap[key_isSession] = isSuccess.toString()
            }
            login_succ -> {
                customMap[key_type] = valueType.toString()
                customMap[key_isSession] = isSuccess.toString()
            }
            login_thirdlogin_succ -> {
                customMap[key_type] = valueType.toString()
            }
            bind_success -> {
                customMap[key_type] = valueType.toString()
            }
            show_view -> {
                customMap[key_view] = valueType.toString()
            }
            close_view -> {
                customMap[key_view] = valueType.toString()
            }
            imagecode_pass -> {
                customMap[key_result] = isSuccess.toString()
            }
            pwd_reset -> {
                customMap[key_type] = valueType.toString()
            }
        }
        // 仅在开启手机动态码重设密码时上报
        // The check holds back pwd_reset alone; a null respModel or common_config holds it back
        // too. Every other event is always sent.
        if (eventType != pwd_reset || BaseConstance.respModel?.common_config?.enable_sms_reset_password == 1) {
            BaseConstance.gamerCenter?.custumEvent(eventType, customMap)
        }
    }

    /**
     * Reports login_start, with isSession defaulting to false; for example, type 5 maps to
     * "google" and gives the map type=google, isSession=false.
     */
    fun reportLoginData(type: Int, isSession: Boolean ?= false){
        val loginType = getLoginTpe(type)
        // Unknown codes map to an empty string, so nothing is reported.
        if (loginType.isEmpty()){ return }
        reportCustom(login_start, loginType, isSession, null)
    }
    fun reportLoginSuccData(type: Int, isSession: Boolean ?= false){
        val loginType = getLoginTpe(type)
        if (loginType.isEmpty()){ return }
        reportCustom(login_succ, loginType, isSession, null)
    }

    /**
     * Third-party login success carries only the type, so isSession is passed as null and is not
     * read for this event.
     */
    fun reportThirdLoginData(type: Int){
        val loginType = getLoginTpe(type)
        if (loginType.isEmpty()){ return }
        reportCustom(login_thirdlogin_succ, loginType, null, null)
    }

    /**
     * Codes outside 0..11 give an empty string, which each caller treats as "do not report".
     */
    private fun getLoginTpe(type: Int): String{
        return when (type) {
            3 -> emailCode
            1 -> account
            0 -> phoneNumber
            2 -> phoneCode

            4 -> guest
            5 -> google
            6 -> facebook
            7 -> twitterx
            8 -> line
            10 -> wx
            9 -> googleplay

            11 -> transfer
            else -> ""
        }
    }

    fun reportError(
        isCurrent:Boolean?,
        type:Int?,
        code:Int?,
        msg:String?,
        data:String?,
        extension:HashMap<String, String>?
    ){
        // netError is the fallback for a null or unmapped type, and is also chosen explicitly for
        // type 1.
        var errorName  = netError
        try {
            when (type) {
                4 -> errorName = innerError
                2 -> errorName = loginError
                3 -> errorName = payError
                1 -> errorName = netError
            }

             val attachInfo = JSONObject()
            attachInfo.put("userInfo",BaseConstance.userInfo?.toString())
            attachInfo.put("session",BaseConstance.user_app_session)
            attachInfo.put("sdkVersion",BaseConstance.SDK_VERSION)

             var targetElement: StackTraceElement? = null
            // Walks the current thread's frames from the top and keeps the first frame whose class
            // is outside the SDK's own packages and the Java, Android, Kotlin and Dalvik runtime
            // packages and has no "$" in its name, so the report names the outside caller.
            val stack = Thread.currentThread().stackTrace
            for (element in stack) {
                val className = element.className
                if (className.contains("$")|| className.startsWith("com.obrelin.base") || className.startsWith("com.obrelin.provider").or(className.startsWith("java.")).or(className.startsWith("android.")).or(className.startsWith("kotlin.")).or(className.startsWith("dalvik."))) {
                    continue
                }
                 targetElement = element
                break
            }
            val error  = JSONObject()
            error.put(errorDetailInfo, msg)
            if (targetElement != null) {
                error.put(errorClassName, targetElement.className)
                error.put(errorFuncName, targetElement.methodName)
                if (error.put(errorLine, targetElement.lineNumber) == null) {
                    error.put(errorStack, Log.getStackTraceString(Throwable()))
                }
            } else {
                // When no frame passes the filter, the full stack trace is sent instead of a class
                // and method name.
                error.put(errorStack, Log.getStackTraceString(Throwable()))
            }
            // JSONObject drops entries whose value is null, so url and param are absent when
            // extension or those keys are missing.
            error.put("url", extension?.get("url"))
            error.put("param", extension?.get("param"))
            error.put("response", data)
            // A null code is sent as the text "null".
            error.put(errorCode, code.toString())

            val customMap = HashMap<String, String >()
            customMap[errorInfo] = error.toString()
            customMap[attach] = attachInfo.toString()
            BaseConstance.gamerCenter?.custumEvent(errorName, customMap)
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Event names that reportError chooses from its type argument; the remaining constants are
     * keys inside the error and attach payloads.
     */
    const val innerError= "InnerError"  //sdk内部错误，行为类，可以不分错误类型
    const val netError = "NetError"     //网络失败or服务返回错误，接收类
    const val attach = "attach"
    const val errorDetailInfo= "errorDetailInfo"
    const val errorClassName = "errorClassName"
    const val errorFuncName = "errorFuncName"
    const val errorLine = "errorLine"
    const val errorStack = "errorStack"
    const val errorCode = "errorCode"
    const val response = "response"
    const val errorInfo = "errorInfo"
    const val loginError = "LoginError"
    const val payError = "PayError"

}
