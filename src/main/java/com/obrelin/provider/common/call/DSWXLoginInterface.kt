/*
 * Declares one login entry point with an optional center flag.
 */
package com.obrelin.provider.common.call

interface DSWXLoginInterface {

    fun wxLogin(isRoot: Boolean, isCenter: Boolean? = null)

}
