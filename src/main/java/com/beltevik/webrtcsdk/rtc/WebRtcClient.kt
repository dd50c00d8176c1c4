/*
 * Connects a JSON signalling channel to WebRTC audio peer connections for one room, with one
 * connection per remote uid. Each observer callback first drops messages for other rooms, then
 * acts on the message type. A "created" message makes this client send offers to the users already
 * present. A "joined" message only prepares a connection and waits for the newcomer's offer.
 * Offers get answers, answers and candidates are applied, and "exit" tears connections down. All
 * peers, senders, tracks, join times and room memberships live in the shared
 * ConfigManager.instance maps keyed by uid. Those maps are also what exitRoom clears.
 */
package com.beltevik.webrtcsdk.rtc

import com.beltevik.webrtcsdk.builder.Builder
import com.beltevik.webrtcsdk.common.Time
import com.beltevik.webrtcsdk.config.WebRtcConfig
import com.beltevik.webrtcsdk.listener.CallbacksManager
import com.beltevik.webrtcsdk.observer.Observer

import java.util.LinkedList

import org.json.JSONException
import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpSender
import org.webrtc.SessionDescription

class WebRtcClient(builder: Builder) : Observer {

    val builder = builder
    /**
     * Stays false until createdObserver has finished handling this client's own join, and
     * commonErrorObserver uses it to pick the join-failure callback or the general response
     * callback.
     */
    private var joinSucceed = false
    private var iceServers = LinkedList<PeerConnection.IceServer>()
    private var rtcConfig: PeerConnection.RTCConfiguration
    private var audioConstraints: MediaConstraints
    private var sdpMediaConstraints: MediaConstraints
    var factory: PeerConnectionFactory

    init {
        // Must run before createRtcConfig below, because that call receives the iceServers list
        // this method fills.
        createIceServers()
        rtcConfig = WebRtcConfig.webRtcConfig.createRtcConfig(builder.peerConnectionParameters, iceServers)
        audioConstraints = WebRtcConfig.webRtcConfig.createAudiConstraint(
            builder.peerConnectionParameters
        )
        sdpMediaConstraints = WebRtcConfig.webRtcConfig.createSdpConstraint()
        iceServers = LinkedList<PeerConnection.IceServer>()
        factory = WebRtcConfig.webRtcConfig.createPeerConnectionFactoryInternal(
            builder.appContext, builder.eglBase, builder.peerConnectionParameters
        )
    }

    /**
     * Used on the side that starts negotiation: the peer object is passed as the SDP callback for
     * the offer it creates.
     */
    private fun createConnect(socketId: String, uid: String, roomId: String) {
        val peer = getOrCreateRtcConnect(socketId, uid, roomId)
        peer.pc.createOffer(peer, sdpMediaConstraints)
    }

    private fun createIceServers() {
        val userAttr = builder.throughIp
        // Adds exactly one TURN entry, whose URL is "turn:" followed by builder.throughIp, with
        // fixed username and password strings.
        iceServers.add(PeerConnection.IceServer.builder("turn:" + userAttr).setUsername("TURN_USERNAME")
            .setPassword("TURN_PASSWORD").createIceServer())
    }

    /**
     * 获取connect
     */
    private fun getOrCreateRtcConnect(socketId: String, uid: String, roomId: String): Peer {
        // The lookup is by uid alone, so a later call with a different socketId or roomId returns
        // the existing peer unchanged, and each remote user gets at most one connection.
        var peer = ConfigManager.instance.peers.get(uid)
        if (peer == null) {
            // 创建peer
            val peerConnection: PeerConnection?
            peer = Peer(socketId, factory, rtcConfig, this, uid, roomId)
            peerConnection = peer.pc
            // 本地音频流
            val audioTrack = startAudio()
            // 发送音频通道
            val sender: RtpSender = peerConnection.addTrack(audioTrack)
            val sendMediaStream = sender.track()
            // 根据不同的设置情况打开关闭我的音频流

            // 是否给个人发指令
            val senderUidList = ConfigManager.instance.senderUidList
            val senderUidStringList = senderUidList.map { senderForUid -> senderForUid.uid }.toList()
            // Per-user settings in senderUidList take precedence over room settings in
            // micInfoList. When several entries match, each one calls setEnabled in turn and the
            // last one decides. For example, entries for this room with open=true and then
            // open=false leave the track disabled. If nothing matches, the track stays enabled.
            if (senderUidStringList.contains(uid)) {
                for (senderForUid in ConfigManager.instance.senderUidList) {
                    if (senderForUid.uid == uid) {
                        sendMediaStream?.setEnabled(senderForUid.openSender)
                    }
                }
            } else {
                for (micInfo in ConfigManager.instance.micInfoList) {
                    // 该用户是否在这个房间
                    if (micInfo.roomId == roomId) {
                        sendMediaStream?.setEnabled(micInfo.openSender)
                    }
                }
            }

            // These uid keys are the same ones exitObserver and exitRoom remove, so all of them
            // must be written together.
            ConfigManager.instance.peers[uid] = peer
            ConfigManager.instance.sender[uid] = sender
            sendMediaStream?.let { ConfigManager.instance.sendMediaStream.put(uid, it) }
        }
        return peer
    }

    // 过滤房间
    private fun messageForRoom(message: JSONObject): Boolean {
        // A message without "room" throws JSONException here, and every caller's catch then drops
        // the message.
        val roomId = message.getString("room")
        return builder.roomId == roomId
    }

    private fun startAudio(): AudioTrack {
        val audioSource = factory.createAudioSource(audioConstraints)
        // The track id is a fixed string, so every local track created by this client carries the
        // same id.
        val remoteAudioTrack = factory.createAudioTrack("ARDAMSv1", audioSource)!!
        remoteAudioTrack.setEnabled(true)
        return remoteAudioTrack
    }

    /**
     * Completes negotiation for an offer this client sent. If no peer exists for the uid yet, one
     * is created before the remote description is applied.
     */
    override fun answerObserver(message: JSONObject) {
        try {
            // 过滤房间
            if (!messageForRoom(message)) {
                return
            }
            CallbacksManager.instance.setConnectListenerMsg("收到answer")
            val socketId = message.getString("from")
            val isFrom = message.getString("uid")
            val peer = getOrCreateRtcConnect(socketId, isFrom, builder.roomId)
            // set remote description
            val sdp = SessionDescription(
                SessionDescription.Type.fromCanonicalForm("answer"), message.getString("sdp")
            )
            peer.pc.setRemoteDescription(peer, sdp)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun candidateObserver(message: JSONObject) {
        try {
            if (!messageForRoom(message)) {
                return
            }
            val from = message.getString("uid")
            // Candidates are applied only when a peer already exists for the sender's uid. A
            // candidate that arrives earlier is discarded, not queued.
            val peer = ConfigManager.instance.peers[from]
            val jsonObject = message.getJSONObject("candidate")
            val sdpMid = jsonObject.getString("sdpMid")
            val sdpMLineIndex = jsonObject.getInt("sdpMLineIndex")
            val sdp = jsonObject.getString("sdp")
            // add iceCandidate
            val candidate = IceCandidate(sdpMid, sdpMLineIndex, sdp)
            if (peer != null) {
                val peerConnection = peer.pc
                peerConnection?.addIceCandidate(candidate)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun commonErrorObserver(message: JSONObject) {
        try {
            if (!messageForRoom(message)) {
                return
            }
            val code = message.getString("code")
            val msg = message.getString("msg")
            // Stays -1 for any code other than 2001 through 2005, and that -1 is what gets
            // reported.
            var rtcCode = -1
            when (code.toInt()) {
                2001 -> {
                    rtcCode = ResponseCode.RTC_CODE_SOCKET_20001
                }
                2002 -> {
                    rtcCode = ResponseCode.RTC_CODE_SOCKET_20002
                }
                2003 -> {
                    rtcCode = ResponseCode.RTC_CODE_SOCKET_20003
                }
                2004 -> {
                    rtcCode = ResponseCode.RTC_CODE_SOCKET_20004
                }
                2005 -> {
                    rtcCode = ResponseCode.RTC_CODE_SOCKET_20005
                }
                else -> {

                }
            }
            // Before a "created" message has been handled, errors are treated as a failed join.
            // After that, they go out as ordinary responses together with msg.
            if (joinSucceed) {
                // 加入成功
                CallbacksManager.instance.setLyRtcResponse(builder.roomId,
                    rtcCode, msg)
            } else {
                // 加入失败，提示用户
                CallbacksManager.instance.setJoinRoomFail(builder.roomId,
                    rtcCode)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun createdObserver(message: JSONObject) {
        try {
            if (!messageForRoom(message)) {
                return
            }
            // 入房成功，将自己放入用户房间初始信息表中
            ConfigManager.instance.saveUserInfo(builder.uid, builder.roomId)
            val sockets = message.getJSONArray("peers")
            CallbacksManager.instance.setConnectListenerMsg("我进入房间")
            val otherPeers = HashMap<String, JSONObject>()
            // Collapses several entries for the same uid into the one with the newest time. For
            // example, entries for uid b with times 100 and 250 keep the 250 one. With equal
            // times, the later entry in the array wins because of the <= test.
            for (i in 0 until sockets.length()) {
                val data = sockets.getJSONObject(i)
                val isFrom = data.getString("uid")
                if (isFrom != builder.uid) {
                    val time = data.getString("time").toLong()
                    // 从其他人获取自己加入房间的状态，过滤掉历史信息，使用最新的信息
                    val oldPeerInfo = otherPeers[isFrom]
                    if (oldPeerInfo != null) {
                        val oldTime = oldPeerInfo.getString("time").toLong()
                        if (oldTime <= time) {
                            otherPeers[isFrom] = data
                        }
                    } else {
                        if (isFrom != builder.uid) {
                            otherPeers[isFrom] = data
                        }

                    }
                }
            }
            // For each remaining remote user, the join time, user info and room membership are
            // recorded before any connection work is done.
            for (data in otherPeers.values) {
                val socketId = data.getString("id")
                val isFrom = data.getString("uid")
                val time = data.getString("time")
                // 自己主动加入房间通知，更新“存在”
                ConfigManager.instance.addTimeMap(isFrom, builder.roomId, time)
                // 保存远端用户初始信息,远端离开房间会掉此方法清理
                ConfigManager.instance.saveUserInfo(isFrom, builder.roomId)
                // 保存远端用户在房间内，远端用户离开房间的时候，会删除次用户的初始信息，
                // 所以当用户使用用户id操作房间的时候，信息可能会有不同步，中途多次加入房间时，关闭此过程
                ConfigManager.instance.saveRemoteUserInRoom(builder.roomId, isFrom)

                // 如果不被过滤掉，那么创建连接，并更新“存在”，可以理解为依据需求，桌面端主动滤下远端的音频通道
                if (!filter(isFrom)) {
                    // An unfiltered user gets a connection, created here if missing, plus an
                    // offer. For a filtered user, an existing connection is renegotiated with a
                    // fresh offer, and nothing happens when no peer exists.
                    createConnect(socketId, isFrom, builder.roomId)
                } else {
                    // 更新远端，对方打开/关闭麦克风
                    val peer = ConfigManager.instance.peers[isFrom]
                    val peerConn = peer?.pc
                    peerConn?.createOffer(peer, sdpMediaConstraints)
                }
            }
            // The success callback fires before joinSucceed flips, so errors that arrive later are
            // reported as ordinary responses.
            CallbacksManager.instance.setJoinRoomSucceed(builder.roomId, ResponseCode.RTC_CODE_SUCCESS)
            joinSucceed = true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun exitObserver(message: JSONObject) {
        try {
            if (!messageForRoom(message)) {
                return
            }
            CallbacksManager.instance.setConnectListenerMsg("远程用户退出")
            val uid = message.getString("uid")
            val time = message.getString("time")
            val roomId = message.getString("room")
            // 根据入房时间判断是否忽略本次离开事件
            val timeArray: MutableList<Time>? = ConfigManager.instance.timeMap[uid]
            // Ignores an exit that is older than the recorded join time for that room. For
            // example, with a join at 500, an exit at 400 returns early, while exits at 500 or 600
            // go on.
            timeArray?.let {
                for (timeObject in timeArray) {
                    if (timeObject.roomId == roomId) {
                        if (time.toLong() < timeObject.time.toLong()) {
                            return
                        }
                    }
                }
            }
            // This runs even when the leaver is the local user, but membership records are cleared
            // only for remote users.
            ConfigManager.instance.removeTimeMap(uid, roomId)
            // 如果离开者不是自己，则清除离开者的信息
            if (uid != builder.uid) {
                // 用户离开房间，清除房间信息
                ConfigManager.instance.removeRoom(uid, roomId)
                //清除用户房间信息
                ConfigManager.instance.removeUserInRoom(roomId, uid)
            }

            // 如果是要关闭的信息，是自己在其他房间的状态，那么不关闭连接，并更新SDK中的用户初始信息（可能之前创建连接的时候保存了用户在此房间中的信息）
            // 如果不是自己在其他房间的状态，那么关闭连接
            if (!ConfigManager.instance.inOtherRoomWithUser(builder.uid, uid)) {
                // 设置peerConnection 状态为离开
                val peer = ConfigManager.instance.peers[uid]
                val peerConn = peer?.pc
                peerConn?.close()
                ConfigManager.instance.sendMediaStream.remove(uid)
                ConfigManager.instance.sender.remove(uid)
                ConfigManager.instance.receiver.remove(uid)
                ConfigManager.instance.acceptMediaStream.remove(uid)
                ConfigManager.instance.peers.remove(uid)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the local uid is blank. Otherwise, the local time and membership records
     * for this room are removed before deciding how much else to tear down.
     */
    internal fun exitRoom() {
        if (!builder.uid.isBlank()) {
            //清除自己的入房时间信息
            ConfigManager.instance.removeTimeMap(builder.uid, builder.roomId)

            // 清除自己的用户信息
            ConfigManager.instance.removeRoom(builder.uid, builder.roomId)

            //清除用户房间信息
            ConfigManager.instance.removeUserInRoom(builder.roomId, builder.uid)
            //这里不添加说话后离开房间但是远端在说话的场景
            if (!ConfigManager.instance.inOtherRoom(builder.uid)) {
                // If the local user is in no other room, every connection is closed and every
                // shared map is emptied, including those of other rooms' users.
                for (peer in ConfigManager.instance.peers.values) {
                    val peerConnection = peer.pc
                    peerConnection.close()
                }
                ConfigManager.instance.peers.clear()
                ConfigManager.instance.userInfo.clear()
                ConfigManager.instance.receiver.clear()
                ConfigManager.instance.sender.clear()
                ConfigManager.instance.sendMediaStream.clear()
                ConfigManager.instance.acceptMediaStream.clear()
                //清空时间管理缓存
                ConfigManager.instance.timeMap.clear()
            } else {
                // 删除其他队列中的此用户状态，上边的remove中，会同时判断removeUserInRoom和inOtherRoom
                //删除除过OtherRoom里边的自己的数据
                ConfigManager.instance.removePeerInRoom(builder.uid, builder.roomId)
            }
        }
    }

    /**
     * Runs on the users already in the room. They create the peer and its audio track but send no
     * offer, because the newcomer sends offers from its own createdObserver.
     */
    override fun joinedObserver(message: JSONObject) {
        try {
            if (!messageForRoom(message)) {
                return
            }
            CallbacksManager.instance.setConnectListenerMsg("有人加入房间" +message.getString("uid"))
            val socketId = message.getString("id")
            val uid = message.getString("uid")
            val roomId = message.getString("room")
            val time = message.getString("time")
            // 远程用户加入房间时，保存自己在此房间号中的需要用户需要打开的音频信息（里边包含了用户id，流id和用户在房间中的状态）
            ConfigManager.instance.saveUserInfo(uid, builder.roomId)
            // 保存远端用户在房间内，远端用户离开房间的时候，会删除次用户的初始信息，
            // 所以当用户使用用户id操作房间的时候，信息可能会有不同步，中途多次加入房间时，关闭此过程
            ConfigManager.instance.saveRemoteUserInRoom(roomId, uid)
            //保存时间管理
            ConfigManager.instance.addTimeMap(uid, roomId, time)
            // 被过滤掉了要访问此用户id 的远端音频
            filterSelf(uid)
            // 如果没有被过滤掉，则创建连接
            if (!filter(uid)) {
                getOrCreateRtcConnect(socketId, uid, builder.roomId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Answers an incoming offer, reusing the sender's existing peer if there is one, so a later
     * offer renegotiates the same connection.
     */
    override fun offerObserver(message: JSONObject) {
        try {
            if (!messageForRoom(message)) {
                return
            }
            CallbacksManager.instance.setConnectListenerMsg("收到offer")
            val uid = message.getString("uid")
            val socketId = message.getString("from")
            val peer = getOrCreateRtcConnect(socketId, uid, builder.roomId)
            // set remote description
            val sdp = SessionDescription(
                SessionDescription.Type.fromCanonicalForm("offer"),
                message.getString("sdp")
            )
            // The remote offer has to be set before createAnswer is called, because WebRTC builds
            // the answer against the current remote description.
            peer.pc.setRemoteDescription(peer, sdp)
            peer.pc.createAnswer(peer, sdpMediaConstraints)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
