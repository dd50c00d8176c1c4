/*
 * Callback contract with one method per message kind that Observable dispatches; each method
 * receives the message as a nullable JSONObject.
 */
package com.beltevik.webrtcsdk.observer

import org.json.JSONObject

interface Observer {
    fun answerObserver(message: JSONObject?)
    fun createdObserver(message: JSONObject?)
    fun exitObserver(message: JSONObject?)
    fun joinedObserver(message: JSONObject?)
    fun offerObserver(message: JSONObject?)
    fun candidateObserver(message: JSONObject?)
    fun commonErrorObserver(message: JSONObject?)
}
