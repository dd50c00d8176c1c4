/*
 * Holds a user's profile as one serializable value whose equality and hash cover all eighteen
 * constructor properties. equals checks them in declaration order and returns false at the first
 * mismatch. hashCode folds the same eighteen properties in the same order, so the two stay
 * consistent. isNamed and isPhoneBind are strings, so they compare as exact text rather than as
 * true or false.
 */
package com.obrelin.base.bean

import java.io.Serializable

/**
 * Every property has a default, so the no-argument form builds a valid instance in which level
 * starts as the text "0".
 */
data class UserDetailInfo(
        var age: Int = 0,                                    // 年龄
        var email: String = "",                                  // 邮箱
        var id: String = "",
        var isNamed: String = "",                                // 是否实名认证
        var isPhoneBind: String = "",                            // 当前用户绑定手机状态
        var isUpgrade: Int = 0,
        var level: String = "0",
        var money: String = "",
        var name: String = "",                                   // 用户姓名
        var nickname: String = "",                               // 用户昵称
        var payPassword: Int = 0,                                // 是否有支付密码
        var phone: String = "",                                  // 手机号码
        var realUid: String = "",                                // 真实uid
        var score: String = "",                                  // 游戏积分
        var serverTime: Long = 0,
        var type: Int = 0,                                        // 当前类型
        var uid: String = "",                                   // 游戏uid
        var verify: Int = 0
):Serializable{
    /**
     * isUpgrade is printed last, out of declaration order, so the text does not follow constructor
     * order.
     */
    override fun toString(): String {
        return "UserDetailInfo(age=$age, email='$email', id='$id', isNamed='$isNamed', isPhoneBind='$isPhoneBind', level='$level', money='$money', name='$name', nickname='$nickname', payPassword=$payPassword, phone='$phone', realUid='$realUid', score='$score', serverTime=$serverTime, type=$type, uid='$uid', verify=$verify, isUpgrade=$isUpgrade)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserDetailInfo) return false

        if (age != other.age) return false
        if (email != other.email) return false
        if (id != other.id) return false
        if (isNamed != other.isNamed) return false
        if (isPhoneBind != other.isPhoneBind) return false
        if (isUpgrade != other.isUpgrade) return false
        if (level != other.level) return false
        if (money != other.money) return false
        if (name != other.name) return false
        if (nickname != other.nickname) return false
        if (payPassword != other.payPassword) return false
        if (phone != other.phone) return false
        if (realUid != other.realUid) return false
        if (score != other.score) return false
        if (serverTime != other.serverTime) return false
        if (type != other.type) return false
        if (uid != other.uid) return false
        if (verify != other.verify) return false

        return true
    }

    override fun hashCode(): Int {
        // An Int is its own hash, so age seeds the result directly. Each later step multiplies the
        // running total by 31 before adding, so order matters, and swapping email and id changes
        // the result.
        var result = age
        // Int arithmetic wraps silently on overflow, so large totals can turn negative without
        // error.
        result = 31 * result + email.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isNamed.hashCode()
        result = 31 * result + isPhoneBind.hashCode()
        result = 31 * result + isUpgrade
        result = 31 * result + level.hashCode()
        result = 31 * result + money.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + payPassword
        result = 31 * result + phone.hashCode()
        result = 31 * result + realUid.hashCode()
        result = 31 * result + score.hashCode()
        // Long.hashCode xors the high and low 32 bits, so a serverTime of 5 contributes 5 while
        // values beyond the Int range still spread.
        result = 31 * result + serverTime.hashCode()
        // Int properties add as they are: with a running result of 2 and a type of 3, this step
        // gives 31 × 2 + 3 = 65.
        result = 31 * result + type
        result = 31 * result + uid.hashCode()
        result = 31 * result + verify
        return result
    }
}
