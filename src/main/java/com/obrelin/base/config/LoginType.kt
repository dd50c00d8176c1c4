/*
 * Maps each login method to the string code held in type, which value returns again; for example
 * ACCOUNT carries "USER" and EMAIL carries "EMAIL".
 */
package com.obrelin.base.config

enum class LoginType(val type: String) {
    SMS("PHONE"), TOURISTS(""), ONE_KEY_HISTORY("PNVS"), ACCOUNT("USER"), EMAIL("EMAIL");

    val value: String
        get() = type

    inline operator fun <T> invoke(value: T?) {
        when (this) {
            SMS -> {}
            TOURISTS -> { }
            ONE_KEY_HISTORY -> {
            }
            ACCOUNT -> {

            }
            EMAIL -> {

            }
        }
    }
}
