/*
 * Reports the outcome of joining a room; both message and code may be null.
 */
package com.beltevik.webrtcsdk.listener

interface JoinRoomListener {
    fun joinOnSucceed(msg: String?, code: Int?)

    fun joinOnFailure(msg: String?, code: Int?)
}
