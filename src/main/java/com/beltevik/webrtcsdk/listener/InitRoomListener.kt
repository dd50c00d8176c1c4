/*
 * Declares a one-method callback interface whose roomListener takes no arguments and returns
 * nothing.
 */
package com.beltevik.webrtcsdk.listener

interface InitRoomListener {
    fun roomListener()
}
