/*
 * Top-level helpers that read and change the shared state in ConfigManager.instance. The add and
 * clean helpers gather the distinct uids of the given rooms from roomUser, then add or remove the
 * matching receive or send entries. filterSelf closes a peer and drops its entries from the peer,
 * receiver, sender and media-stream maps. The rest builds TLS and socket.io connection settings,
 * finds the n-th occurrence of a substring, and holds WebRTC field-trial and audio-constraint
 * names.
 */
package com.beltevik.webrtcsdk.rtc

import com.beltevik.webrtcsdk.common.ReceiveForUid
import com.beltevik.webrtcsdk.common.SenderForUid

import io.socket.client.IO

import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

import okhttp3.OkHttpClient

/**
 * Shared scratch list that filterSelf clears and refills on each call, so afterwards it holds only
 * the peers removed by the latest call.
 */
val peerList = arrayListOf<Peer>()

const val TITLE = "连接过程"
const val SOCKET_CODE_2001 = 2001
const val SOCKET_CODE_2002 = 2002
const val SOCKET_CODE_2003 = 2003
const val SOCKET_CODE_2004 = 2004
const val SOCKET_CODE_2005 = 2005

/**
 * Rooms missing from roomUser add nothing. Example: rooms A=[u1,u2] and B=[u2,u3] with u1 already
 * present add u2 and u3 as new ReceiveForUid(uid, false) entries, and the existing u1 entry is
 * left unchanged.
 */
fun addReceiver(roomName: MutableList<String>) {
    val uids = arrayListOf<String>()
    roomName.forEach {
        ConfigManager.instance.roomUser[it]?.forEach { uid ->
            if (!uids.contains(uid)) uids.add(uid)
        }
    }

    uids.forEach {
        if (!ConfigManager.instance.receiveUidList.map { receiveForUid ->
                receiveForUid.uid
            }.contains(it))
            ConfigManager.instance.receiveUidList.add(ReceiveForUid(it, false))
    }
}

/**
 * Works like addReceiver, but on senderUidList, and adds new entries as SenderForUid(uid, false).
 */
fun addSender(roomName: MutableList<String>) {
    val uids = arrayListOf<String>()
    roomName.forEach {
        ConfigManager.instance.roomUser[it]?.forEach { uid ->
            if (!uids.contains(uid)) uids.add(uid)
        }
    }

    uids.forEach {
        if (!ConfigManager.instance.senderUidList.map { sendForUid ->
                sendForUid.uid
            }.contains(it))
            ConfigManager.instance.senderUidList.add(SenderForUid(it, false))
    }
}

fun cleanReceiver(roomName: MutableList<String>) {
    val uids = arrayListOf<String>()
    roomName.forEach {
        ConfigManager.instance.roomUser[it]?.forEach { uid ->
            if (!uids.contains(uid)) uids.add(uid)
        }
    }
    // 取消订阅
    val receiveForUids = arrayListOf<ReceiveForUid>()
    // Matches are collected first and removed afterwards, so receiveUidList is not changed while
    // it is being iterated.
    ConfigManager.instance.receiveUidList.forEach {
        if (uids.contains(it.uid)) receiveForUids.add(it)
    }
    receiveForUids.forEach {
        ConfigManager.instance.receiveUidList.remove(it)
    }
}

fun cleanSender(roomName: MutableList<String>) {
    val uids = arrayListOf<String>()
    roomName.forEach {
        ConfigManager.instance.roomUser[it]?.forEach { uid ->
            if (!uids.contains(uid)) uids.add(uid)
        }
    }

    // 取消订阅
    val senderForUids = arrayListOf<SenderForUid>()
    // Collecting first and removing afterwards keeps senderUidList unchanged while it is being
    // iterated.
    ConfigManager.instance.senderUidList.forEach {
        if (uids.contains(it.uid)) senderForUids.add(it)
    }
    senderForUids.forEach {
        ConfigManager.instance.senderUidList.remove(it)
    }
}

/**
 * Returns true only when uid is a key in the peers map.
 */
fun filter(uid: String): Boolean {
    return ConfigManager.instance.peers.keys.contains(uid)
}

fun filterSelf(uid: String) {
    // Clearing first ensures that only peers matched in this call are removed below.
    peerList.clear()
    ConfigManager.instance.peers.values.forEach { peer ->
        if (uid.isNotBlank() && peer.id == uid) {
            peer.pc.close()
            peerList.add(peer)

        }
    }
    // Removal runs after the loop so the peers map is not changed while its values are being
    // walked.
    peerList.forEach {
        ConfigManager.instance.peers.remove(it.uid)
        ConfigManager.instance.receiver.remove(it.uid)
        ConfigManager.instance.sender.remove(it.uid)
        ConfigManager.instance.acceptMediaStream.remove(it.uid)
    }
}

fun getSslSocketFactory(): SSLSocketFactory {
    var socketFactory: SSLSocketFactory? = null
    try {
        val sslContext = SSLContext.getInstance("TLS")
        // Null key and trust managers make the context use the platform defaults. If getInstance
        // or init throws, the trace is printed and the !! below throws NullPointerException.
        sslContext.init(null, null, SecureRandom())
        socketFactory = sslContext.socketFactory
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return socketFactory!!
}

/**
 * Each call builds a new default OkHttpClient and installs it as socket.io's global WebSocket and
 * call factory. The same client is also set on the returned options. The lazy delegates are local,
 * so they cache nothing between calls.
 */
fun option(): IO.Options {
    val okHttpClient by lazy {
        OkHttpClient.Builder()
            .build()
    }
    IO.setDefaultOkHttpWebSocketFactory(okHttpClient)
    IO.setDefaultOkHttpCallFactory(okHttpClient)

    val option by lazy {
        IO.Options().apply {
            callFactory = okHttpClient
            webSocketFactory = okHttpClient
        }
    }
    return option
}

/**
 * @param i 是 subs在 str中第几次出现，比如要查找 "="第2次出现的位置，此处i=2
 */
fun ordinalIndexOf(str: String, subs: String, i: Int): Int {
    var n = i
    var pos = str.indexOf(subs)
    // Each search starts one past the last hit, so overlapping matches count. Example: "a=b=c",
    // "=", i=2 gives 1 and then 3. An i of 1 or less returns the first hit, and fewer than i hits
    // returns -1.
    while (--n > 0 && pos != -1) {
        pos = str.indexOf(subs, pos + 1)
    }
    return pos
}

//谷歌开放降噪等Field Trial

const val DISABLE_WEBRTC_AGC_FIELDTRIAL = "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/"

/**
 * This one string carries two field trials, each written in WebRTC's Name/Value/ form.
 */
const val VIDEO_FLEXFEC_FIELDTRIAL = "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/"

const val VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/"

/**
 * webrtc 音频 constraint 名称
 */
const val AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation"// 回音消除
const val AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl"// 自适应增益控制
const val AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter"// 高通滤波器 通俗一点的话就是去除掉一些人声频率以外的声音
const val AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression"// 噪声抑制器 类比高通滤波器
