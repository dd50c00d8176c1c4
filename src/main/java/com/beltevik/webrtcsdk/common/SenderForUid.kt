/*
 * Holds a fixed user id with a mutable flag for sending.
 */
package com.beltevik.webrtcsdk.common

data class SenderForUid(val uid:String,var openSender:Boolean)
