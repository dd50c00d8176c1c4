/*
 * Receives status text, including connection, disconnection and error messages, from SocketConfig.
 */
package com.beltevik.webrtcsdk.listener

interface ConnectionListener {
    fun connection(msg: String)
}
