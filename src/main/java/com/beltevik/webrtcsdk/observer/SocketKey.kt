/*
 * Event names for socket emits; SocketMessage.auth sends its payload under AUTH_SESSION.
 */
package com.beltevik.webrtcsdk.observer

object SocketKey {
    const val AUTH_SESSION = "authSession"
    const val CREATE_JOIN = "createAndJoinRoom"
    const val CANDIDATE = "candidate"
    const val EXIT = "exit"
}
