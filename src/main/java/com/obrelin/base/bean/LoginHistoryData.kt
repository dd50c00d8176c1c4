/*
 * Holds one saved login record as a serializable value whose equality and hash cover all seven
 * properties, so two records match only when every field agrees. Any property added to the
 * constructor must be added to equals and to hashCode, or equal records could hash differently.
 */
package com.obrelin.base.bean

import java.io.Serializable

data class LoginHistoryData(
        var username: String = "",
        var password: String = "",
        var token: String = "",
        var iToken: String = "",
        var time: Long = 0,
        var type: Int = 1,
        var isLastLogin: Boolean = true
) : Serializable {
    override fun toString(): String {
        return "LoginHistoryData(username='$username', password='$password', token='$token', iToken='$iToken', time=$time, type=$type, isLastLogin=$isLastLogin)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginHistoryData) return false

        if (username != other.username) return false
        if (password != other.password) return false
        if (token != other.token) return false
        if (iToken != other.iToken) return false
        if (time != other.time) return false
        if (type != other.type) return false
        if (isLastLogin != other.isLastLogin) return false


        return true
    }

    override fun hashCode(): Int {
        var result = username.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + iToken.hashCode()
        // Long.hashCode xors the high and low 32 bits, so a time of 5 contributes 5.
        result = 31 * result + time.hashCode()
        result = 31 * result + type
        // A Boolean folds in as 1 for true and 0 for false, and defaults to true here.
        result = 31 * result + if (isLastLogin) 1 else 0
        return result
    }
}
