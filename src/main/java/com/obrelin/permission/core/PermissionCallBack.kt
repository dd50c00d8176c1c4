/*
 * Receives the prompt's outcome: agreement, refusal, or the tag of a tapped agreement link.
 */
package com.obrelin.permission.core

interface PermissionCallBack {

    /**
     * 用户同意
     */
    fun succeed()

    /**
     * 用户拒绝
     */
    fun fail()

    /**
     * 点击链接
     * tag用户匹配不同的链接
     */
    fun agreementClick(tag: String)


}
