/*
 * Keeps one process-wide manager that stores engine settings, holds one RtcClient per room id, and
 * routes microphone and speaker changes through ConfigManager. initEngine must run before
 * joinTeamRoom, because reading the lateinit throughIp or session earlier throws
 * UninitializedPropertyAccessException. A join registers socket callbacks, opens the socket, then
 * initialises, joins and stores a client and records a closed MicInfo for the room. When the
 * socket connects, it sends session auth if not yet authenticated. Once authenticated, a connect
 * queues createAndJoinRoom messages for each complete client and calls SocketConfig.sendMessage.
 */
package com.beltevik.webrtcsdk.rtc

import android.app.Application
import android.content.Context
import android.media.AudioManager
import com.beltevik.webrtcsdk.common.Message
import com.beltevik.webrtcsdk.common.MicInfo
import com.beltevik.webrtcsdk.common.ReceiveForUid
import com.beltevik.webrtcsdk.common.SenderForUid
import com.beltevik.webrtcsdk.config.SocketConfig
import com.beltevik.webrtcsdk.listener.CallbacksManager
import com.beltevik.webrtcsdk.listener.SessionAuthListener
import com.beltevik.webrtcsdk.listener.SocketConnectionListener
import com.beltevik.webrtcsdk.observer.SocketMessage
import java.util.concurrent.ConcurrentHashMap
import org.webrtc.AudioTrack

class RtcManager {

    /**
     * Set only by initEngine and handed to every RtcClient built by joinTeamRoom.
     */
    private lateinit var throughIp: String

    lateinit var session: String

    /**
     * Set true by the authSucceed callback and never reset here; it decides whether a socket
     * connect authenticates or rejoins rooms.
     */
    var isAuth = false

    private var uid: String? = null

    /**
     * Voice-call volume saved by openMySpeaker and restored by closeMySpeaker; it stays 0 until
     * the first save.
     */
    private var currVolume = 0

    private var application: Application? = null

    /**
     * connectSucceed appends rejoin messages here before calling SocketConfig.sendMessage.
     */
    val messageQueue = arrayListOf<Message>()

    /**
     * Only stores the values. A second call affects later joins, while existing clients keep the
     * throughIp and uid they were built with.
     */
    fun initEngine(
        application: Application,
        uid: String,
        session: String,
        throughIp: String,
    ) {
        this.application = application
        this.uid = uid
        this.session = session
        this.throughIp = throughIp
    }

    companion object {

        @JvmStatic
        val instance: RtcManager by lazy {
            RtcManager()
        }
    }

    /**
     * Keyed by roomId; a later join to the same roomId quits and disposes the previous client
     * before replacing it.
     */
    private val rtcClientList = ConcurrentHashMap<String, RtcClient>()

    /**
     * Registers both listeners again on every call, then creates the socket; the listeners capture
     * the session argument.
     */
    private fun socketCreate(socketIp: String, session: String) {
        CallbacksManager.getInstance().apply {
            sessionAuthListener(listener = object : SessionAuthListener {
                override fun authSucceed() {
                    isAuth = true
                    SocketConfig.getInstance().sendMessage()
                    setConnectListenerMsg("session认证成功")
                }
            })
            socketConnectionListener(listener = object : SocketConnectionListener {
                override fun connectSucceed() {
                    // Before auth, a connect only requests auth; authSucceed then sets isAuth and
                    // calls sendMessage.
                    if (!isAuth) {
                        SocketMessage.getInstance().auth(session)
                    } else {
                        // Clients missing roomId, nickname or uid are skipped, so the !! below
                        // cannot fail on those fields.
                        for (rtcClient in rtcClientList.values) {
                            if (rtcClient.roomId == null) {
                                continue
                            }
                            if (rtcClient.nickname == null) {
                                continue
                            }
                            if (rtcClient.uid == null) {
                                continue
                            }
                            // For example, two complete clients give two createAndJoinRoom
                            // messages, followed by one sendMessage call.
                            messageQueue.add(
                                Message(
                                    "createAndJoinRoom", SocketMessage.getInstance()
                                        .createAndJoinRoom(
                                            rtcClient.roomId!!,
                                            rtcClient.nickname!!,
                                            rtcClient.token,
                                            rtcClient.uid!!
                                        )
                                )
                            )
                        }
                        SocketConfig.getInstance().sendMessage()
                    }
                }
            })
        }

        // The listeners above are in place before the socket is created.
        SocketConfig.getInstance().createSocket(socketIp)
    }

    /**
     * Blank session, token, throughIp or socketIp reports RTC_CODE_PARAM_ERROR through
     * setJoinRoomFail and returns before any socket work.
     */
    fun joinTeamRoom(roomId: String, token: String, socketIp: String) {

        if (session.isBlank() || token.isBlank()) {
            CallbacksManager.getInstance().setJoinRoomFail(roomId, ResponseCode.RTC_CODE_PARAM_ERROR)
            return
        }

        if (throughIp.isBlank() || socketIp.isBlank()) {
            CallbacksManager.getInstance().setJoinRoomFail(roomId, ResponseCode.RTC_CODE_PARAM_ERROR)
            return
        }

        // Runs before the uid check below, so a join that then fails for a missing uid has still
        // created the socket.
        socketCreate(socketIp, session)

        val rtcClient = RtcClient(joinRoomKey = token, throughIp = throughIp)

        // When application is null, the method ends here without any failure callback.
        application?.let {
            if (uid.isNullOrBlank()) {
                CallbacksManager.getInstance().setJoinRoomFail(
                    roomId,
                    ResponseCode.RTC_CODE_NO_INIT_ENGINE
                )
                return
            }

            // For a repeated roomId, quitRoom removes the old map entry and its MicInfo, and then
            // the old client is disposed.
            rtcClientList[roomId]?.let { previous ->
                quitRoom(roomId)
                previous.dispose()
            }

            // The client is initialised before joining and is stored in the map only after
            // joinRoom returns.
            rtcClient.initWebRtc(application = it, roomId, uid!!)

            rtcClient.joinRoom()

            rtcClientList[roomId] = rtcClient

            // A repeated join has already removed the previous MicInfo for the room above.
            ConfigManager.getInstance().micInfoList.add(
                MicInfo(
                    roomId = roomId, senderOpen = false, receiverOpen = false
                )
            )
        }
    }

    /**
     * An unknown roomId only scans the list. If several MicInfo entries share the roomId, only the
     * last match is removed.
     */
    fun quitRoom(roomId: String) {
        rtcClientList[roomId]?.quitRoom()
        rtcClientList.remove(roomId)
        var micInfo: MicInfo? = null
        for (micInfos in ConfigManager.getInstance().micInfoList) {
            if (micInfos.roomId == roomId) {
                micInfo = micInfos
            }
        }
        micInfo?.let {
            ConfigManager.getInstance().micInfoList.remove(it)
        }
    }

    /**
     * Affects only the named rooms; with a null uid (before initEngine) nothing happens.
     */
    fun enableRoomsMicrophone(vararg roomName: String) {
        uid?.let {
            ConfigManager.getInstance().apply {
                setSender(
                    isOpen = true, uid = it, roomId = roomName.asList()
                )
                cleanSender(roomId = roomName.asList())
            }
        }
    }

    fun enableRoomsSpeaker(vararg roomName: String) {
        uid?.let {
            ConfigManager.getInstance().apply {
                setReceiver(
                    isOpen = true, uid = it, roomId = roomName.asList()
                )
                cleanReceiver(roomId = roomName.asList())
            }
        }
    }

    /**
     * Closes all senders, then marks every joined room closed for this uid and registers them with
     * addSender, whereas openMic uses cleanSender.
     */
    fun closeMic() {
        ConfigManager.getInstance().closeAllSender()
        uid?.let {
            ConfigManager.getInstance().apply {
                setSender(
                    isOpen = false, uid = it, roomId = rtcClientList.keys.toList()
                )
                addSender(roomId = rtcClientList.keys.toList())
            }
        }
    }

    /**
     * 关闭扬声器外放，恢复之前的通话音量
     * */
    fun closeMySpeaker() {
        try {
            // Without an application, the cast of null throws and the catch below only prints the
            // trace.
            val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Acts only while speakerphone is on, so a second call does not restore the volume
            // again.
            if (audioManager.isSpeakerphoneOn) {
                audioManager.isSpeakerphoneOn = false
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors closeMic for receivers: closes all, marks every joined room closed and registers
     * them with addReceiver.
     */
    fun closeSpeaker() {
        ConfigManager.getInstance().closeAllReceiver()
        uid?.let {
            ConfigManager.getInstance().apply {
                setReceiver(
                    isOpen = false, uid = it, roomId = rtcClientList.keys.toList()
                )
                addReceiver(roomId = rtcClientList.keys.toList())
            }
        }
    }

    /**
     * After updating ConfigManager, upserts senderUidList. For example, with list [a], uid b is
     * appended with sender = isOpen, while uid a has openSender set on every matching entry.
     */
    fun forbidSpeakToMember(uid: String, isOpen: Boolean) {
        ConfigManager.getInstance().disSendAudio(uid, isOpen)
        val senderUidArrayList = ConfigManager.getInstance().senderUidList
        val uidArrayList = ArrayList<String>(senderUidArrayList.size)
        for (i in senderUidArrayList.indices) {
            uidArrayList.add(senderUidArrayList[i].uid)
        }
        if (!uidArrayList.contains(uid)) {
            ConfigManager.getInstance().senderUidList
                .add(SenderForUid(uid = uid, sender = isOpen))
        } else {
            ConfigManager.getInstance().senderUidList.forEach {
                if (it.uid == uid) {
                    it.openSender = isOpen
                }
            }
        }
    }

    fun openMySpeaker() {
        try {
            val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The call mode is set on every call, even when speakerphone is already on.
            audioManager.mode = AudioManager.MODE_IN_CALL
            // Saved only when the speaker is turned on here, so closeMySpeaker restores the
            // level from before it was raised.
            if (!audioManager.isSpeakerphoneOn) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                audioManager.isSpeakerphoneOn = true
                audioManager.setStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(
                        AudioManager.STREAM_VOICE_CALL
                    ), 0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same upsert as forbidSpeakToMember, applied to receiveUidList and openReceive after
     * refusedAudio.
     */
    fun forbidMemberVoice(uid: String, isOpen: Boolean) {
        ConfigManager.getInstance().refusedAudio(uid, isOpen)
        val receiveUidArrayList = ConfigManager.getInstance().receiveUidList
        val uidArrayList = ArrayList<String>(receiveUidArrayList.size)
        for (i in receiveUidArrayList.indices) {
            uidArrayList.add(receiveUidArrayList[i].uid)
        }
        if (!uidArrayList.contains(uid)) {
            ConfigManager.getInstance().receiveUidList.add(
                ReceiveForUid(
                    uid, isOpen
                )
            )
        } else {
            ConfigManager.getInstance().receiveUidList.forEach {
                if (it.uid == uid) {
                    it.openReceive = isOpen
                }
            }
        }
    }

    /**
     * Enables the mic globally, then marks every joined room open for this uid and clears their
     * sender entries.
     */
    fun openMic() {
        ConfigManager.getInstance().openMic()
        uid?.let {
            ConfigManager.getInstance().apply {
                setSender(
                    isOpen = true, uid = it, roomId = rtcClientList.keys.toList()
                )
                cleanSender(roomId = rtcClientList.keys.toList())
            }
        }
    }

    /**
     * Receiver counterpart of openMic.
     */
    fun openSpeaker() {
        ConfigManager.getInstance().openSpeaker()
        uid?.let {
            ConfigManager.getInstance().apply {
                setReceiver(
                    isOpen = true, uid = it, roomId = rtcClientList.keys.toList()
                )
                cleanReceiver(roomId = rtcClientList.keys.toList())
            }
        }
    }

    /**
     * Starts audio on every joined client.
     */
    fun startAudio() {
        for (rtcClient in rtcClientList.values) {
            rtcClient.startAudio()
        }
    }

    /**
     * Passes vol to every send track; a value that is not an AudioTrack makes the cast throw
     * ClassCastException.
     */
    fun setSendAudioSize(vol: Double) {
        for (audioTrack in ConfigManager.getInstance().sendMediaStream.values) {
            (audioTrack as AudioTrack).setVolume(vol)
        }
    }

    /**
     * Same as setSendAudioSize, applied to the received tracks.
     */
    fun setReceiveAudioSize(vol: Double) {
        for (audioTrack in ConfigManager.getInstance().acceptMediaStream.values) {
            (audioTrack as AudioTrack).setVolume(vol)
        }
    }

    /**
     * Disposes each client and then quits its room; the map and MicInfo entries are left in place.
     */
    fun onDestroy() {
        for (rtcClient in rtcClientList.values) {
            rtcClient.dispose()
            rtcClient.quitRoom()
        }
    }
}
