/*
 * Keeps one socket.io client for a signaling host, sends queued outgoing messages and routes
 * incoming server events. The "created", "joined", "offer", "answer", "candidate", "exit" and
 * "commonError" payloads are read as a JSONObject and passed to the Observable notify methods. The
 * connect, disconnect and passAuthSession events go to CallbacksManager listeners instead.
 * createSocket must run before emit or sendMessage can send anything. socketId is set on connect
 * and cleared on disconnect.
 */
package com.beltevik.webrtcsdk.config

import com.beltevik.webrtcsdk.common.Message
import com.beltevik.webrtcsdk.listener.CallbacksManager
import com.beltevik.webrtcsdk.observer.Observable
import com.beltevik.webrtcsdk.rtc.RtcManager
import com.beltevik.webrtcsdk.rtc.option
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONObject

class SocketConfig : Observable() {
    var client: Socket? = null
    /**
     * Takes the client id when the connect event fires; null before the first connect and after
     * any disconnect.
     */
    var socketId: String? = null

    //    ///////////////////////////////////////////////////////////////////////////
    //    create Socket
    //    ///////////////////////////////////////////////////////////////////////////
    fun createSocket(host: String) {
        // Listeners are registered only when the client is first created. A later call, even with
        // another host, reuses that client and only reconnects it if it is not connected.
        if (null == client) {
            client = IO.socket(host, option())
            with(client!!) {
                on("created", createdListener)
                on("joined", joinedListener)
                on("offer", offerListener)
                on("answer", answerListener)
                on("candidate", candidateListener)
                on("exit", exitListener)
                on("connect", connectedListener)
                on("passAuthSession", authListener)
                on("disconnect", disconnectListener)
                on("commonError", commonErrorListener)
                connect()
            }
        } else if (!client!!.connected()) {
            client!!.connect()
        }
    }

    /**
     * Does nothing while createSocket has not yet created a client.
     */
    fun emit(event: String, message: JSONObject) {
        client?.emit(event, message)
    }

    /**
     * Emits every message in RtcManager's messageQueue in queue order, then removes the sent ones.
     * They are collected in container first so the queue is not modified while it is being
     * iterated.
     */
    fun sendMessage() {
        container.clear()
        RtcManager.instance.messageQueue.forEach {
            emit(it.type, it.message)
            container.add(it)
        }
        container.forEach {
            RtcManager.instance.messageQueue.remove(it)
        }
    }

    /**
     * Each payload listener expects a JSONObject as the first argument. An empty argument list or
     * another type throws inside the listener, and observers are not notified.
     */
    private val createdListener = Emitter.Listener {
        val data = it[0] as JSONObject
        notifyObservers_Created(data)
    }

    private val offerListener = Emitter.Listener {
        val data = it[0] as JSONObject
        notifyObservers_Offer(data)
    }

    private val answerListener = Emitter.Listener {
        val data = it[0] as JSONObject
        notifyObservers_Answer(data)
    }

    private val joinedListener = Emitter.Listener {
        val data = it[0] as JSONObject
        notifyObservers_Joined(data)
    }

    private val candidateListener = Emitter.Listener {
        val data = it[0] as JSONObject
        notifyObservers_Candidate(data)
    }

    private val commonErrorListener = Emitter.Listener {
        val data = it[0] as JSONObject
        // getString throws if the payload has no "msg" field, so the observer notification below
        // is then skipped.
        CallbacksManager.instance.setConnectListenerMsg("错误:  ${data.getString("msg")}")
        notifyObservers_CommonError(data)
    }

    /**
     * Reports the disconnect text, then sets RtcManager's auth flag to false and clears socketId
     * until the next connect.
     */
    private val disconnectListener = Emitter.Listener {
        CallbacksManager.instance.setConnectListenerMsg("断开信令服")
        RtcManager.instance.auth = false
        socketId = null
    }

    /**
     * The event's arguments are not read; it only triggers authSucceed on the registered listener.
     */
    private val authListener = Emitter.Listener {
        CallbacksManager.instance.sessionAuthListenerMsg()
    }

    /**
     * 连接成功 记录 socketId 并通知回调
     */
    private val connectedListener = Emitter.Listener {
        socketId = client?.id()
        CallbacksManager.instance.setConnectListenerMsg("信令服连接成功")
        CallbacksManager.instance.socketConnectionListenerMsg()
    }

    private val exitListener = Emitter.Listener {
        val data = it[0] as JSONObject
        notifyObservers_Exit(data)
    }

    /**
     * Scratch list for sendMessage, cleared at the start of each call.
     */
    private val container = ArrayList<Message>()

    companion object {
        // Shared instance, created lazily on first access.
        val instance: SocketConfig by lazy { SocketConfig() }
    }

}
