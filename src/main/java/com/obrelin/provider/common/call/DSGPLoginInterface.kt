/*
 * Declares one login entry point; isFirst and isCenter default to null.
 */
package com.obrelin.provider.common.call

interface DSGPLoginInterface {

    fun gpLogin(isRoot: Boolean, isFirst: Boolean? = null, isCenter: Boolean? = null)

}
