/*
 * Builds the JSON payloads for signalling messages. answerOffer, candidate, createAndJoinRoom and
 * exit only assemble and return a JSONObject for the caller to send. auth builds its payload and
 * emits it itself through SocketConfig.instance under SocketKey.AUTH_SESSION. One lazily created
 * instance is shared through the companion object.
 */
package com.beltevik.webrtcsdk.observer

import com.beltevik.webrtcsdk.config.SocketConfig
import org.json.JSONObject
import org.webrtc.IceCandidate

class SocketMessage {

    fun answerOffer(
        session: String,
        socketId: String,
        id: String,
        roomId: String,
        description: String,
        uid: String
    ): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.run {
            put("session", session)
            put("from", socketId)
            put("to", id)
            put("room", roomId)
            // The SDP travels as a flat string under sdp, unlike candidate, which nests an object.
            put("sdp", description)
            put("uid", uid)
        }
        return jsonObject
    }

    fun auth(session: String) {
        val jSessionObject = JSONObject()
        jSessionObject.put("session", session)
        SocketConfig.instance.emit(SocketKey.AUTH_SESSION, jSessionObject)
    }

    fun candidate(
        socketId: String,
        id: String,
        roomId: String,
        iceCandidate: IceCandidate,
        session: String,
        uid: String
    ): JSONObject {
        val params = JSONObject()
        params.apply {
            put("from", socketId)
            put("to", id)
            put("room", roomId)
            // The candidate is nested as its own object holding sdpMid, sdpMLineIndex and sdp, the
            // three values the org.webrtc IceCandidate constructor takes.
            val candidateObj = JSONObject()
            candidateObj.run {
                put("sdpMid", iceCandidate.sdpMid)
                put("sdpMLineIndex", iceCandidate.sdpMLineIndex)
                put("sdp", iceCandidate.sdp)
            }
            put("candidate", candidateObj)
            put("session", session)
            put("uid", uid)
        }
        return params
    }

    fun createAndJoinRoom(roomId: String, nickname: String, token: String, uid: String): JSONObject {
        val params = JSONObject()
        params.run {
            put("room", roomId)
            put("nickname", nickname)
            put("token", token)
            put("uid", uid)
        }
        return params
    }

    fun exit(socketId: String, roomId: String, nickname: String): JSONObject {
        val params = JSONObject()
        params.run {
            put("from", socketId)
            put("room", roomId)
            put("nickname", nickname)
        }
        return params
    }

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first accesses still get one instance.
         */
        val instance: SocketMessage by lazy {
            SocketMessage()
        }
    }
}
