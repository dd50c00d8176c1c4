/*
 * Declares user-center actions, two of which report a Boolean through a callback.
 */
package com.obrelin.provider.common.call

interface LYCenterCallBack {

    /**
     * isShowLoading defaults to false when the caller omits it.
     */
    fun checkBindEmail(isShowLoading: Boolean = false, success: ((isBind: Boolean) -> Unit))

    fun showBindEmail(call: ((isBind: Boolean) -> Unit))

    fun hideFloat()

    fun showFloat()

    fun thirdBind(type: Int, identity: String)

    fun showUserCenter()

}
