/*
 * Declares one login entry point with an optional center flag.
 */
package com.obrelin.provider.common.call

interface DSGoogleLoginInterface {

    fun googleLogin(isRoot: Boolean, isCenter: Boolean?= null)

}
