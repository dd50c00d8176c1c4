/*
 * Groups display helpers: density-based unit conversion, rounding, masking of phone numbers and
 * mail addresses, theme attribute lookup, and localised UI strings. Every string getter goes
 * through formatShowString, which prefers a language-config entry and falls back to a bundled
 * string resource. Helpers that need a Context but take none use BaseConstance.activity and return
 * -1, null or an empty string when it is null.
 */
package com.obrelin.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.obrelin.base.baselibrary.R
import com.obrelin.base.common.BaseConstance
import com.obrelin.base.common.getLanguageConfigInfo
import kotlin.math.roundToInt

object FormatUtils {
    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest for non-negative values: at density 1.5,
        // 3dp gives 4.5 + 0.5 = 5.0, so 5px. The other three conversions use the same step.
        return (dipValue * scale + 0.5f).toInt()
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 sp
    fun px2sp(context: Context, pxValue: Float): Int {
        // scaledDensity includes the user's font-size setting, so sp results differ from dp ones
        // whenever that setting is changed.
        val scale = context.resources.displayMetrics.scaledDensity
        return (pxValue / scale + 0.5f).toInt()
    }

    //根据手机的分辨率从 sp 的单位 转成为 px(像素)
    fun sp2px(context: Context, spValue: Float): Int {
        val scale = context.resources.displayMetrics.scaledDensity
        return (spValue * scale + 0.5f).toInt()
    }

    fun setDoubleRoundTwo(d: Double): String {
        val scaled = d * 100
        val rounded = scaled.roundToInt()
        val value = rounded / 100.0
        var result = value.toString()
        // Pads a single decimal digit to two: 1.5 becomes "1.50" and 2.0 becomes "2.00", while
        // 1.234 rounds to 1.23 and is left alone.
        if ((result.length - result.indexOf(".")) == 2) {
            result += "0"
        }
        return result
    }

    fun formatPhone(phone: String): String {
        if (TextUtils.isEmpty(phone))
            return ""
        // Input shorter than 11 characters is returned as is. Longer input keeps the first 3 and
        // last 4 characters, so 01234567890 becomes 012****7890.
        if (phone.length < 11)
            return phone
        val first = phone.substring(0, 3)
        val last = phone.substring(phone.length - 4)
        return "$first****$last"
    }

    fun formatMail(mail: String): String {
        if (TextUtils.isEmpty(mail))
            return ""
        if (mail.length < 7)
            return mail
        val builder = StringBuilder()
        builder.append(mail.substring(0, 3))
        // The star count is min(length, 20) minus 6. A 14-character address gets 8 stars, and
        // anything over 20 gets 14, which hides the real length.
        for (i in 0 until (if (mail.length > 20) 20 else mail.length) - 6) {
            builder.append("*")
        }
        builder.append(mail.substring(mail.length - 3))
        return builder.toString()
    }

    fun getAttrDrawable(attrId: Int): Drawable? {
        return BaseConstance.activity?.let {
            val id = getAttrId(it, attrId)
            ContextCompat.getDrawable(it,id)
        }
    }

    fun getAttrId(context: Context, attrId: Int): Int {
        val typedValue = TypedValue()
        // resourceId stays 0 when the attribute is missing or holds an inline value rather than a
        // reference.
        context.theme.resolveAttribute(attrId, typedValue, true)
        return typedValue.resourceId
    }

    fun getColor(attrId: Int):Int{
        BaseConstance.activity?.let {
            val id = getAttrId(it, attrId)
            return ContextCompat.getColor(it, id)
        }
        return  -1

    }

    fun getLoginTypeName(loginType: Int): String{
        // Codes 5 through 10 each pick a language-config key and a fallback string resource; any
        // other code yields an empty string.
        return when(loginType){
            5 -> formatShowString("SDK_LOGINHISTORY_GOOGLE", R.string.login_type_google)

            6 -> formatShowString("SDK_LOGINHISTORY_FB", R.string.login_type_fb)

            7 -> formatShowString("SDK_LOGINHISTORY_TWITTERX",R.string.login_type_twitter)

            8 -> formatShowString("SDK_LOGINHISTORY_LINE", R.string.login_type_line)

            9 -> formatShowString("SDK_LOGINHISTORY_GOOGLE_PLAY_GAMES",
                R.string.login_type_gp
            )

            10 -> formatShowString("SDK_LOGIN_NAME_WX", R.string.login_type_wx)
            else -> ""
        }
    }
    fun getInputPhone():String{
        return formatShowString(
            "SDK_GLOBLE_ENTERMOBILE",
            R.string.login_input_phone_hint_tips
        )
    }

    fun getInputEmail():String{
        return formatShowString("SDK_GLOBLE_INPUTEMAIL", R.string.login_input_email_hint_tips)
    }

    fun getRegisterPhone():String{
        // Shares its fallback resource with getInputPhone, so the two differ only when the
        // language config has this key.
        return formatShowString("SDK_LOGIN_REGISTER_PHONE", R.string.login_input_phone_hint_tips)
    }

    fun getVerifyCode():String{
        return formatShowString(
            "SDK_GLOBLE_SENDVERIFYCODE",
            R.string.login_button_verification_code
        )
    }

    fun getConfirmString():String{
        return formatShowString("SDK_GLOBLE_SURE", R.string.ds_sdk_text_confirm)
    }

    fun getRequestString():String{
        return formatShowString(
            "SDK_GLOBLE_REACQUIRE",
            R.string.ds_sdk_text_request
        )
    }

    fun getNextString():String{
        return formatShowString("SDK_GLOBLE_NEXT", R.string.ds_sdk_text_next)
    }

    fun getDrawable(icon: Int): Drawable?{
        BaseConstance.activity?.let {
            return ContextCompat.getDrawable(it, icon)
        }
        return null
    }

    /**
     * This getter and the next two fall back to the same resource and differ only by config key.
     */
    fun getNetErrorToast():String{
        return formatShowString(
            "SDK_TOAST_SERVICE_OPERATOR_FAILED",
            R.string.ds_sdk_local_service_failed
        )
    }

    fun getInitErrorToast():String{
        return formatShowString(
            "SDK_TOAST_INIT_ERROR",
            R.string.ds_sdk_local_service_failed
        )
    }

    fun getDataErrorToast():String{
        return formatShowString(
            "SDK_TOAST_SERVICE_OAUTH_FAILED",
            R.string.ds_sdk_local_service_failed
        )
    }

    //优先使用语言配置，没有时使用本地字符串资源
    fun formatShowString(key: String, stringAttr: Int): String{
        val nativeMapInfo = getLanguageConfigInfo(key)
        // A blank config entry counts as missing, so the bundled resource is used instead; with no
        // activity the result is empty.
        if(nativeMapInfo != null && !nativeMapInfo.isBlank()){
            return nativeMapInfo
        }
        BaseConstance.activity?.let {
            return it.getString(stringAttr) ?: ""
        }
        return ""
    }
}
