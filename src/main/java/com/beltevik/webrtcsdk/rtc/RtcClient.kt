/*
 * Drives one room session over a WebRtcClient built in initWebRtc, which must run before joinRoom
 * or quitRoom have any effect. Joining registers the client as a socket observer and queues a
 * createAndJoinRoom message. Quitting queues an exit message, calls exitRoom and unregisters the
 * client. Both then flush the queue only if the socket is connected and RtcManager reports
 * authorization. Calls made without a client report RTC_CODE_NO_INIT_ENGINE through
 * CallbacksManager.
 */
package com.beltevik.webrtcsdk.rtc

import android.app.Application

import com.beltevik.webrtcsdk.builder.Builder
import com.beltevik.webrtcsdk.common.Message
import com.beltevik.webrtcsdk.config.SocketConfig
import com.beltevik.webrtcsdk.config.WebRtcConfig
import com.beltevik.webrtcsdk.listener.CallbacksManager
import com.beltevik.webrtcsdk.observer.SocketMessage

class RtcClient(val token: String, private val throughIp: String) {
    private var webRtcClient: WebRtcClient? = null
    var uid: String? = null
    var roomId: String? = null
    var nickname: String? = null

    /**
     * 初始化 房间号 用户id
     */

    fun initWebRtc(application: Application, roomId: String, uid: String) {
        this.roomId = roomId
        this.uid = uid
        // The nickname comes from the current time in milliseconds, so each initialization sends a
        // different name.
        this.nickname = "Android_${System.currentTimeMillis()}"

        val builder = Builder()
        webRtcClient = builder
            .setContent(application)
            .setEglBase(WebRtcConfig.rootEglBase)
            .setConnec(WebRtcConfig.webRtcConfig.peerConnectionParameters)
            .setRoomId(roomId)
            .setThroughIp(throughIp)
            .setUid(uid)
            .build()

    }

    /**
     * 加入房间
     */
    fun joinRoom() {
        // Returns silently if initWebRtc has not run.
        if (roomId == null || nickname == null || uid == null) return
        webRtcClient?.apply {
            SocketConfig.instance.addObserver(this)
        }

        // The message is queued even when it can't be sent yet, and stays queued until a later
        // flush.
        RtcManager.instance.messageQueue.add(
            Message(
                "createAndJoinRoom",
                SocketMessage.instance.createAndJoinRoom(roomId!!, nickname!!, token, uid!!)
            )
        )
        sendMsgForJoinOrExit()
    }

    fun startAudio() {
        if (webRtcClient != null) {
        } else {
            CallbacksManager.instance.setLyRtcResponse(
                roomId,
                ResponseCode.RTC_CODE_NO_INIT_ENGINE, "WebRtcClient is empty please initialize the SDK first"
            )
        }
    }

    /**
     * 退出房间
     */
    fun quitRoom() {
        val socketId = SocketConfig.instance.socketId
        // Without a socket id from SocketConfig, or without room and nickname, quitting does
        // nothing at all.
        if (socketId != null && roomId != null && nickname != null) {
            RtcManager.instance.messageQueue
                .add(
                    Message(
                        "exit",
                        SocketMessage.instance.exit(socketId, roomId!!, nickname!!)
                    )
                )
            sendMsgForJoinOrExit()
            webRtcClient!!.exitRoom()
            webRtcClient?.apply {
                SocketConfig.instance.deleteObserver(this)
            }
        }

    }

    /**
     * 发送进房退房消息
     */
    private fun sendMsgForJoinOrExit() {
        if (SocketConfig.instance.client == null) return
        // The queue is flushed only when a socket client exists, is connected and RtcManager
        // reports authorization.
        if (SocketConfig.instance.client!!.connected() && RtcManager.instance.isAuth()) {
            SocketConfig.instance.sendMessage()
        }
    }

    fun dispose() {
        // Disposes the client's factory. If the client or its factory is null, a not-initialized
        // error is reported for the room instead.
        webRtcClient?.factory?.dispose() ?: CallbacksManager.instance.setLyRtcResponse(
            roomId,
            ResponseCode.RTC_CODE_NO_INIT_ENGINE, "WebRtcClient is empty please initialize the SDK first"
        )
    }
}
