/*
 * Called each time SocketConfig receives a passAuthSession event; no data is passed.
 */
package com.beltevik.webrtcsdk.listener

interface SessionAuthListener {
    fun authSucceed()
}
