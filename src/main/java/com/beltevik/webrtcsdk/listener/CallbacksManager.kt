/*
 * Holds at most one listener of each of five kinds and forwards calls to it. Each setter replaces
 * the previously stored listener. The forwarding methods do nothing while no listener of that kind
 * is set. SocketConfig calls the connection, socket-connect and auth forwarders from its socket
 * events, so those messages are missed if nothing is registered beforehand.
 */
package com.beltevik.webrtcsdk.listener

class CallbacksManager {

    private var joinRoomListener: JoinRoomListener? = null
    private var connectionListener: ConnectionListener? = null
    private var socketConnectionListener: SocketConnectionListener? = null
    private var sessionAuthListener: SessionAuthListener? = null
    private var lyRtcResponseCallbacks: LyRtcResponseCallbacks? = null
    companion object {
        @JvmStatic
        val instance: CallbacksManager by lazy { CallbacksManager() }
    }

    fun sessionAuthListener(sessionAuthListener: SessionAuthListener) {
        this.sessionAuthListener = sessionAuthListener
    }

    fun sessionAuthListenerMsg() {
        this.sessionAuthListener?.authSucceed()
    }

    fun setConnectListener(connectionListener: ConnectionListener) {
        this.connectionListener = connectionListener
    }

    fun setConnectListenerMsg(msg: String) {
        this.connectionListener?.connection(msg)
    }

    fun setJoinRoomCallbacks(joinRoomListener: JoinRoomListener) {
        this.joinRoomListener = joinRoomListener
    }

    /**
     * Despite the "set" prefix, this and setJoinRoomSucceed store nothing; they invoke the current
     * join listener.
     */
    fun setJoinRoomFail(msg: String?, code: Int?) {
        this.joinRoomListener?.joinOnFailure(msg, code)
    }

    fun setJoinRoomSucceed(msg: String?, code: Int?) {
        this.joinRoomListener?.joinOnSucceed(msg, code)
    }

    /**
     * Forwards to the response callback and, like the join methods, stores nothing.
     */
    fun setLyRtcResponse(event: String?, code: Int?, data: String?) {
        this.lyRtcResponseCallbacks?.response(event, code, data)
    }

    fun setLyRtcResponseCallbacks(lyRtcResponseCallbacks: LyRtcResponseCallbacks) {
        this.lyRtcResponseCallbacks = lyRtcResponseCallbacks
    }

    fun socketConnectionListener(socketConnectionListener: SocketConnectionListener) {
        this.socketConnectionListener = socketConnectionListener
    }

    fun socketConnectionListenerMsg() {
        this.socketConnectionListener?.connectSucceed()
    }
}
