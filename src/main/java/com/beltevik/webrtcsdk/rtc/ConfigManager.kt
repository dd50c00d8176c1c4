/*
 * Central in-memory registry for a multi-room call. It maps remote uids to their Peer, RtpSender,
 * RtpReceiver and tracks, maps users to rooms (userInfo) and rooms to users (roomUser), and stores
 * per-room start times. saveUserInfo and saveRemoteUserInRoom fill the membership maps.
 * removePeerInRoom reads those maps to close connections to users no longer shared through any
 * remaining room. setReceiver and setSender use them to enable tracks room by room and mirror the
 * result into micInfoList.
 */
package com.beltevik.webrtcsdk.rtc

import com.beltevik.webrtcsdk.common.MicInfo
import com.beltevik.webrtcsdk.common.ReceiveForUid
import com.beltevik.webrtcsdk.common.SenderForUid
import com.beltevik.webrtcsdk.common.Time
import org.webrtc.MediaStreamTrack
import org.webrtc.RtpReceiver
import org.webrtc.RtpSender
import java.util.concurrent.ConcurrentHashMap

class ConfigManager {

    companion object {

        @JvmStatic
        val instance: ConfigManager by lazy { ConfigManager() }

    }

    /**
     * uidList, room, roomList and timeList are scratch buffers reused across calls; the methods
     * that use them clear them at the start.
     */
    private val uidList = ArrayList<String>()
    private val room = ArrayList<String>()
    private val roomList = ArrayList<String>()
    private val timeList = ArrayList<Time>()
    private val micInfoList = ArrayList<MicInfo>()
    private val receiveUidList = ArrayList<ReceiveForUid>()
    private val senderUidList = ArrayList<SenderForUid>()

    //对端节点数据类
    private val peers = ConcurrentHashMap<String, Peer>()

    //接收的用户数据流
    private val receiver = ConcurrentHashMap<String, RtpReceiver>()

    //发送的用户数据流
    private val sender = ConcurrentHashMap<String, RtpSender>()

    //保存uid所在的房间列表
    private val userInfo = ConcurrentHashMap<String, ArrayList<String>>()

    //保存房间对应的用户uid
    private val roomUser = ConcurrentHashMap<String, ArrayList<String>>()

    //对方传过来的多媒体流
    private val acceptMediaStream = ConcurrentHashMap<String, MediaStreamTrack>()

    //己方传给对方的多媒体流
    private val sendMediaStream = ConcurrentHashMap<String, MediaStreamTrack>()

    //保存用户uid对应房间的开始时间
    private val timeMap = ConcurrentHashMap<String, ArrayList<Time>>()


    /**
     * These getters return the live collections, so changes made by callers are seen by every
     * method here.
     */
    fun getPeers(): ConcurrentHashMap<String, Peer> {
        return peers
    }

    fun getTimeMap(): ConcurrentHashMap<String, ArrayList<Time>> {
        return timeMap
    }

    fun getUserInfo(): ConcurrentHashMap<String, ArrayList<String>> {
        return userInfo
    }

    fun getAcceptMediaStream(): ConcurrentHashMap<String, MediaStreamTrack> {
        return acceptMediaStream
    }

    fun getSendMediaStream(): ConcurrentHashMap<String, MediaStreamTrack> {
        return sendMediaStream
    }

    fun getReceiver(): ConcurrentHashMap<String, RtpReceiver> {
        return receiver
    }

    fun getSender(): ConcurrentHashMap<String, RtpSender> {
        return sender
    }

    fun getRoomUser(): ConcurrentHashMap<String, ArrayList<String>> {
        return roomUser
    }

    fun getMicInfoList(): ArrayList<MicInfo> {
        return micInfoList
    }

    fun getSenderUidList(): ArrayList<SenderForUid> {
        return senderUidList
    }

    fun getReceiveUidList(): ArrayList<ReceiveForUid> {
        return receiveUidList
    }

    //存储用户开始时间
    fun addTimeMap(uid: String, roomId: String, time: String) {
        // If only this method adds entries, each uid keeps one Time per room: a new uid gets a
        // fresh list, a known room has its time overwritten, and an unknown room is appended.
        // Example: with [(r1,"10")], addTimeMap(a, r1, "20") gives [(r1,"20")]; then addTimeMap(a,
        // r2, "5") gives [(r1,"20"),(r2,"5")].
        var times: Time
        timeList.clear()
        if (timeMap[uid] == null) {
            timeMap[uid] = ArrayList()
            times = Time(roomId, time)
            timeMap[uid]?.add(times)
        } else {
            val origin = timeMap[uid]!!
            val mapRoomId = origin.map {
                it.roomId
            }
            if (mapRoomId.contains(roomId)) {
                timeMap[uid]?.forEach {
                    if (it.roomId == roomId) {
                        it.time = time
                    }
                }
            } else {
                timeMap[uid]?.add(Time(roomId, time))
            }
        }
    }

    /**
     * 取消接受所有对方音频流
     */
    fun closeAllReceiver() {
        // Disables the tracks but keeps the receivers in the map, so openSpeaker can enable them
        // again; receivers without a track are skipped.
        receiver.values.forEach { it.track()?.setEnabled(false) }
    }

    /**
     * 取消发送所有音频流
     */
    fun closeAllSender() {
        sender.values.forEach { it.track()?.setEnabled(false) }
    }

    /**
     * 取消发送本端的音频流
     * @param uid 远端的uid
     * @param isEnabled 是否启用
     */
    fun disSendAudio(uid: String, isEnabled: Boolean) {
        // Keys are remote uids, one sender per remote peer; an unknown uid does nothing.
        sender[uid]?.let {
            it.track()?.setEnabled(isEnabled)
        }
    }

    /**
     * 取消接受对端的音频流
     * @param uid 远端的uid
     * @param isEnabled 是否启用
     */
    fun refusedAudio(uid: String, isEnabled: Boolean) {
        // Receiver-side counterpart of disSendAudio; an unknown uid does nothing.
        receiver[uid]?.let {
            it.track()?.setEnabled(isEnabled)
        }
    }

    //移除房间内不在该用户其他房间中的用户，并关闭其连接
    fun removePeerInRoom(uid: String, roomId: String) {
        // Collects into uidList every user of roomId who also appears in a room still listed in
        // userInfo[uid]. It drops those users from roomUser[roomId], then closes and forgets the
        // peer, sender, receiver and tracks of the users left. Example: roomUser[r1]=[b,c],
        // roomUser[r2]=[c], userInfo[uid]=[r2]; c is shared, so b alone is closed. If roomId is
        // still in userInfo[uid], every user matches and nothing is closed, so removeRoom must
        // come first.
        uidList.clear()
        val userList = roomUser[roomId]
        userList?.let { rList ->
            userInfo[uid]?.forEach { userRoom ->
                roomUser[userRoom]?.let { uList ->
                    rList.forEach {
                        if (uList.contains(it)) {
                            uidList.add(it)
                        }
                    }
                }
            }
        }
        // userList is the same object stored in roomUser[roomId], so this edits the map's list;
        // the closed users stay in it afterward.
        for (i in uidList.indices) {
            userList?.remove(uidList[i])
        }
        userList?.let {
            for (i in userList.indices) {
                peers[userList[i]]?.pc?.close()
                peers.remove(userList[i])
                receiver.remove(userList[i])
                acceptMediaStream.remove(userList[i])
                sender.remove(userList[i])
                sendMediaStream.remove(userList[i])
            }
        }
    }

    //从用户的房间列表中移除该房间
    fun removeRoom(uid: String, roomId: String): ArrayList<String>? {
        // Returns uid's remaining rooms, possibly empty, or null if uid was never saved.
        userInfo[uid]?.remove(roomId)
        return userInfo[uid]
    }

    fun removeTimeMap(uid: String, roomId: String) {
        // Matches are collected first and removed afterward, because removing from the ArrayList
        // inside forEach would throw ConcurrentModificationException.
        timeList.clear()
        if (timeMap[uid] != null) {
            timeMap[uid]?.forEach {
                if (it.roomId == roomId) {
                    timeList.add(it)
                }
            }
            for (i in timeList.indices) {
                timeMap[uid]?.remove(timeList[i])
            }
        }
    }

    fun removeUserInRoom(roomId: String, uid: String) {
        roomUser[roomId]?.remove(uid)
    }

    fun saveRemoteUserInRoom(roomId: String, remoteUid: String) {
        // Inserts without duplicates. When the list exists, let returns Unit, so the run branch
        // creates a list only for a room with no entry.
        roomUser[roomId]?.let {
            if (!it.contains(remoteUid)) {
                it.add(remoteUid)
            }
        } ?: run {
            roomUser[roomId] = ArrayList<String>().apply {
                add(remoteUid)
            }
        }
    }

    //保存user和roomId对应关系
    fun saveUserInfo(uid: String, roomId: String) {
        // Same duplicate-free insert, keyed by uid to a list of roomIds.
        userInfo[uid]?.let {
            if (!it.contains(roomId)) {
                it.add(roomId)
            }
        } ?: run {
            userInfo[uid] = ArrayList<String>().apply {
                add(roomId)
            }
        }
    }

    fun setReceiver(isEnabled: Boolean, uid: String, roomId: List<String>) {
        // Mutes receivers of users in uid's other rooms first, then applies isEnabled to users of
        // the given rooms, so a user in both ends up with isEnabled. Example: userInfo[u]=[r1,r2],
        // roomId=[r2], isEnabled=true; r1's users are muted, then r2's users are enabled.
        roomList.clear()
        room.clear()
        userInfo[uid]?.let {
            roomList.addAll(it)
        }
        roomId.forEach {
            roomList.remove(it)
        }
        roomList.forEach {
            roomUser[it]?.forEach { uId ->
                receiver[uId]?.track()?.setEnabled(false)
                // This resets openReceive on every MicInfo, whatever its roomId; the loop below
                // sets it again only for the given rooms.
                instance.micInfoList.forEach {
                    it.openReceive = false
                }
            }
        }
        roomId.forEach {
            roomUser[it]?.forEach { uId ->
                if (receiver.keys.contains(uId)) {
                    room.add(uId)
                }
            }
            room.forEach { rId ->
                receiver[rId]?.track()?.setEnabled(isEnabled)
            }
            instance.micInfoList.forEach { info ->
                if (info.roomId == it) {
                    info.openReceive = isEnabled
                }
            }
        }
    }

    fun setSender(isEnabled: Boolean, uid: String, roomId: List<String>){
        // Mirrors setReceiver on the sender map and the openSender flags, in the same order: other
        // rooms are muted first, then the given rooms get isEnabled.
        roomList.clear()
        room.clear()
        userInfo[uid]?.let {
            roomList.addAll(it)
        }
        roomId.forEach {
            roomList.remove(it)
        }
        roomList.forEach {
            roomUser[it]?.forEach { uId ->
                sender[uId]?.track()?.setEnabled(false)
                instance.micInfoList.forEach {
                    it.openSender = false
                }
            }
        }
        roomId.forEach {
            roomUser[it]?.forEach { uId ->
                if (sender.keys.contains(uId)) {
                    room.add(uId)
                }
            }
            room.forEach { rId ->
                sender[rId]?.track()?.setEnabled(isEnabled)
            }
            instance.micInfoList.forEach { info ->
                if (info.roomId == it) {
                    info.openSender = isEnabled
                }
            }
        }
    }

    fun inOtherRoom(uid: String): Boolean {
        // True when uid is listed in at least one room.
        return (userInfo[uid] != null && userInfo[uid]!!.size > 0)
    }

    fun inOtherRoomWithUser(myUid: String, remoteUid: String): Boolean {
        // True if the two users share a room, and also when remoteUid has no entry; false when
        // myUid has no entry but remoteUid does. Example: me=[r1], remote=[r2] gives false.
        val myUserInfo = userInfo[myUid]
        val remoteUserInfo = userInfo[remoteUid] ?: return true
        myUserInfo?.forEach {
            if (remoteUserInfo.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * 打开麦克风
     */
    fun openMic() {
        // Enables every sender track, ignoring per-room choices made by setSender.
        sender.values.forEach { it.track()?.setEnabled(true) }
    }

    /**
     * 打开扬声器
     */
    fun openSpeaker() {
        receiver.values.forEach { it.track()?.setEnabled(true) }
    }

}
