/*
 * Pairs a fixed room id with a replaceable time string.
 */
package com.beltevik.webrtcsdk.common

data class Time(val roomId:String,var time:String)
