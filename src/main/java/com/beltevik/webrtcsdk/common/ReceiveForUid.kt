/*
 * Holds a fixed user id with a mutable flag for receiving.
 */
package com.beltevik.webrtcsdk.common

data class ReceiveForUid(val uid:String,var openReceive:Boolean)
