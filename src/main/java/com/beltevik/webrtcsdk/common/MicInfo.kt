/*
 * Holds a fixed room id with mutable flags for sending and receiving.
 */
package com.beltevik.webrtcsdk.common

data class MicInfo(val roomId:String,var openSender:Boolean,var openReceive:Boolean)
