/*
 * Declares internal callbacks for countdown updates, guest binding or upgrade, and transfer login.
 */
package com.obrelin.provider.common.call

interface LyInnerCallBack {
    fun updateTime()

    fun guestBind(type: Int, name: String)

    fun showGuestUpgrade(fromType: Int)

    fun showGuestBind()

    fun transferLogin()
}
