/*
 * Declares one login entry point with an optional center flag.
 */
package com.obrelin.provider.common.call

interface DSLineLoginInterface {

    fun lineLogin(isRoot:Boolean, isCenter: Boolean? = null)

}
