/*
 * Checks form input for real-name, email, phone, verification-code and password fields. Each
 * method tests its fields in order, stops at the first failure, shows one toast for it and returns
 * false; otherwise it returns true. Real-name errors use ToastUtils.showShort with a local string.
 * The other errors use showServerToast, so their text may come from server config, and a repeat
 * within 2 s is suppressed. Length ranges are inclusive: code 4 to 8, password 6 to 16, phone
 * exactly 11 starting with "1", name 2 to 20.
 */
package com.obrelin.base.utils

import android.text.TextUtils
import com.obrelin.base.baselibrary.R
import com.obrelin.base.common.BaseConstance

/**
 * 用户信息校验
 *
 */
object VerifyUtils {
    /**
     * Every use goes through matches(), so the whole string must fit. "a.b@c-d.com" passes: "a.b",
     * then "@", then "c-d" and ".com". "a@b" fails because at least one dot must follow the @.
     */
    private val mailVerStr = Regex("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")

    /**
     * 校验名字为中文
     * @param name 姓名
     */
    private fun checkNameChinese(name: String): Boolean {
        val number = name.length
        // Each Char is one UTF-16 unit. A character outside the Basic Multilingual Plane arrives
        // as two surrogate halves, whose blocks are not in the accepted list, so the name fails.
        for (i in 0 until number) {
            // 判断当前的字符是否为中文
            if (!isChinese(name[i])) {
                return false
            }
        }
        return true
    }

    /**
     * 判断当前字符是否为中文
     * @param ch 字符
     */
    private fun isChinese(ch: Char): Boolean {
        // U+00B7 (middle dot) is in the Latin-1 Supplement block, so it is accepted separately.
        // The blocks listed below also let general punctuation and fullwidth forms pass.
        if (ch == 0x00B7.toChar()) return true
        val ub = Character.UnicodeBlock.of(ch)
        return ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub === Character.UnicodeBlock.GENERAL_PUNCTUATION || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    /**
     * 校验真实姓名与身份证号
     * @param userName 真实姓名
     * @param cardNumber 身份证号
     */
    fun checkRealNameAndID(userName: String, cardNumber: String): Boolean {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(cardNumber)) {
            // If activity is null, the message is null and showShort shows nothing, but the method
            // still returns false.
            ToastUtils.showShort(BaseConstance.activity, BaseConstance.activity?.getString(R.string.ds_sdk_input_null_tip))
            return false
        }
        // 真实姓名校验
        if (!checkNameChinese(userName) || userName.length < 2 || userName.length >= 21) {
            ToastUtils.showShort(BaseConstance.activity, BaseConstance.activity?.getString(R.string.ds_sdk_real_name_tip))
            return false
        }
        // 身份证号码校验
        if (cardNumber.length < 15) {
            ToastUtils.showServerToast("SDK_TOAST_ID_NUM_FORMAT", R.string.ds_sdk_real_id_tip)
            return false
        }

        return true
    }

    /**
     * Unlike verifyMail, this returns the result without showing a toast.
     */
    fun isMail(mail: String): Boolean {
        return mail.isNotBlank() && mailVerStr.matches(mail)
    }

    /**
     * 邮箱格式校验
     * @param eMailStr 邮箱
     */
    fun verifyMail(eMailStr: String): Boolean {
        if (eMailStr.isEmpty() || !mailVerStr.matches(eMailStr)) {
            ToastUtils.showServerToast("SDK_TOAST_EMAIL_FORMAT", R.string.ds_sdk_verify_mail_tip)
            return false
        }
        return true
    }

    /**
     * 邮箱格式、验证码校验
     * @param eMailStr 邮箱
     * @param verifyCode 验证码
     */
    fun verifyMailCode(eMailStr: String, verifyCode: String): Boolean {
        if (eMailStr.isEmpty() || !mailVerStr.matches(eMailStr)) {
            ToastUtils.showServerToast("SDK_TOAST_EMAIL_FORMAT", R.string.ds_sdk_verify_mail_tip)
            return false
        }
        // "123" fails and "12345678" passes. Only the length is checked, not which characters are
        // used.
        if (verifyCode.isEmpty() ||
            verifyCode.length < 4 ||
            verifyCode.length > 8
        ) {
            ToastUtils.showServerToast("SDK_TOAST_CODE_VERIFY_FAILED", R.string.ds_sdk_verify_code_error)
            return false
        }
        return true
    }

    /**
     * 邮箱格式、验证码、密码校验
     * @param eMailStr 邮箱
     * @param verifyCode 验证码
     * @param password 密码
     */
    fun verifyMailCodePassword(eMailStr: String, verifyCode: String, password: String): Boolean {
        if (eMailStr.isEmpty() || !mailVerStr.matches(eMailStr)) {
            ToastUtils.showServerToast("SDK_TOAST_EMAIL_FORMAT", R.string.ds_sdk_verify_mail_tip)
            return false
        }
        if (verifyCode.isEmpty() ||
            verifyCode.length < 4 ||
            verifyCode.length > 8
        ) {
            ToastUtils.showServerToast("SDK_TOAST_CODE_VERIFY_FAILED", R.string.ds_sdk_verify_code_error)
            return false
        }
        // For example, "12345" (5 characters) fails, while any 6- to 16-character string passes.
        if (password.isEmpty() || password.length < 6 || password.length > 16) {
            ToastUtils.showServerToast("SDK_TOAST_PASSWORD_FORMAT", R.string.login_pwd_input_tip_language)
            return false
        }
        return true
    }

    /**
     * 密码格式校验
     *  @param password 密码
     */
    fun verifyPassword(password: String): Boolean {
        if (password.isEmpty() || password.length < 6 || password.length > 16) {
            ToastUtils.showServerToast("SDK_TOAST_PASSWORD_FORMAT", R.string.login_pwd_input_tip_language)
            return false
        }
        return true
    }

    /**
     * 手机号格式校验
     *  @param phone 手机号
     */
    fun verifyPhone(phone: String?): Boolean {
        // Null counts as invalid. Only the length and the leading "1" are checked, so the other
        // ten characters are not tested for being digits.
        if (phone == null ||
            phone.isEmpty() ||
            phone.length != 11 ||
            !phone.startsWith("1")
        ) {
            ToastUtils.showServerToast("SDK_TOAST_PHONE_NUM_FORMAT", R.string.ds_sdk_verify_mobile_tip)
            return false
        }
        return true
    }

    /**
     * 手机号&验证码等格式校验
     *  @param phone 手机号
     *  @param verifyCode 验证码
     */
    fun verifyPhoneCode(phone: String, verifyCode: String): Boolean {
        // The phone rules match verifyPhone, except that phone cannot be null here.
        if (phone.isEmpty() || phone.length != 11 || !phone.startsWith("1")) {
            ToastUtils.showServerToast("SDK_TOAST_PHONE_NUM_FORMAT", R.string.ds_sdk_verify_mobile_tip)
            return false
        }
        if (verifyCode.isEmpty() ||
            verifyCode.length < 4 ||
            verifyCode.length > 8
        ) {
            ToastUtils.showServerToast("SDK_TOAST_CODE_VERIFY_FAILED", R.string.ds_sdk_verify_code_error)
            return false
        }
        return true
    }

    /**
     * 手机号&验证码&密码校验
     *  @param phone 手机号
     *  @param verifyCode 验证码
     *  @param password 密码
     */
    fun verifyPhoneCodePassword(phone: String, verifyCode: String, password: String): Boolean {
        // Fields are checked as phone, then code, then password. A caller sees only the first
        // failing field's toast.
        if (phone.isEmpty() || phone.length != 11 || !phone.startsWith("1")) {
            ToastUtils.showServerToast("SDK_TOAST_PHONE_NUM_FORMAT", R.string.ds_sdk_verify_mobile_tip)
            return false
        }
        if (verifyCode.isEmpty() ||
            verifyCode.length < 4 ||
            verifyCode.length > 8
        ) {
            ToastUtils.showServerToast("SDK_TOAST_CODE_VERIFY_FAILED", R.string.ds_sdk_verify_code_error)
            return false
        }
        if (password.isEmpty() || password.length < 6 || password.length > 16) {
            ToastUtils.showServerToast("SDK_TOAST_PASSWORD_FORMAT", R.string.login_pwd_input_tip_language)
            return false
        }
        return true
    }
}
