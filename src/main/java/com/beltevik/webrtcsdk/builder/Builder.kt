/*
 * Gathers the settings for a WebRtcClient on one mutable object, set through the properties or the
 * chainable set methods, then hands the object itself to the WebRtcClient constructor. Each
 * property is lateinit, so reading one that was never set throws
 * UninitializedPropertyAccessException.
 */
package com.beltevik.webrtcsdk.builder

import android.content.Context
import com.beltevik.webrtcsdk.rtc.PeerConnectionParameters
import com.beltevik.webrtcsdk.rtc.WebRtcClient
import org.webrtc.EglBase

class Builder {
    lateinit var appContext: Context
    lateinit var uid: String
    lateinit var roomId: String
    lateinit var throughIp: String
    lateinit var peerConnectionParameters: PeerConnectionParameters
    lateinit var eglBase: EglBase

    fun build(): WebRtcClient {
        return WebRtcClient(this)
    }

    /**
     * Stores the context in appContext; apply returns this Builder so calls can be chained.
     */
    fun setContent(context: Context) = apply {
        this.appContext = context
    }

    // Chainable setters; they differ from the property setters only by return type on the JVM
    fun setUid(uid: String) = apply {
        this.uid = uid
    }

    fun setRoomId(roomId: String) = apply {
        this.roomId = roomId
    }

    fun setThroughIp(throughIp: String) = apply {
        this.throughIp = throughIp
    }

    fun setConnec(peerConnectionParameters: PeerConnectionParameters) = apply {
        this.peerConnectionParameters = peerConnectionParameters
    }

    fun setEglBase(eglBase: EglBase) = apply {
        this.eglBase = eglBase
    }

}
