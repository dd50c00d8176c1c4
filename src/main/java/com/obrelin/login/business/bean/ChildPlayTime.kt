package com.obrelin.login.business.bean

/**
 * The Long defaults look like seconds: leftTime 60*60 = 3600 is one hour, and tipsTime 60*10 = 600
 * matches the 10-minute note.
 */
data class ChildPlayTime(
    var leftTime: Long = 60 * 60,         //剩余时间
    var tipsTime: Long = 60 * 10,         //提醒时间 10分钟
    var syncTime: Long = 10,              //时间同步 10
    var nightTime: Int = 22,          //夜晚时间
    var morningTime: Int = 10,        //早晨时间
    var is_holiday: Int = 0,          //是否节日
    var clacTime: Long = 0,      //计算时间
    var hasTips: Boolean = false
)
