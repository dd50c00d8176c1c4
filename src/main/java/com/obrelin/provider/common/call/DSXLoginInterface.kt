/*
 * Declares one login entry point with an optional center flag.
 */
package com.obrelin.provider.common.call

interface DSXLoginInterface {

    fun xLogin(isRoot:Boolean, isCenter: Boolean? = null)

}
