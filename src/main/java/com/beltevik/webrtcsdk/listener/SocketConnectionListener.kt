/*
 * Called each time SocketConfig's socket connects, after socketId has been set.
 */
package com.beltevik.webrtcsdk.listener

interface SocketConnectionListener {
    fun connectSucceed()
}
