/*
 * Declares one login entry point with an optional center flag.
 */
package com.obrelin.provider.common.call

interface DSFbLoginInterface {

    fun fbLogin(isRoot:Boolean, isCenter: Boolean? = null)

}
