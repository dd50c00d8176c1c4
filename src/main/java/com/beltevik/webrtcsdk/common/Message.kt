/*
 * Pairs a fixed type string with a replaceable JSON payload object.
 */
package com.beltevik.webrtcsdk.common

import org.json.JSONObject

data class Message(val type:String,var message :JSONObject)
