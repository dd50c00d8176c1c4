/*
 * Serializable settings for the minor play limit. It holds the allowed play time, when to warn,
 * how often to sync, a night window given in hours and a holiday flag. Each has a default that
 * stands until a setter replaces it. It also carries clacTime and hasTips, which are read and
 * written through accessors like the rest. toString prints all eight fields for logs.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

import androidx.annotation.NonNull;

public class ChildConfigModel implements Serializable {
    /**
     * 可玩时间
     */
    private long leftTime = 3600;
    /**
     * 提示时间
     */
    private long tipsTime = 600;
    /**
     * 同步时间
     */
    private long syncTime = 10;
    /**
     * 晚上几点开始计算
     */
    private int nightTime = 22;
    /**
     * 晚上几点结束
     */
    private int morningTime = 8;
    /**
     * 是否是假期： 1是  0否
     */
    private int is_holiday = 0;
    /**
     * Starts false and changes only through setHasTips; nothing in this class derives it from
     * tipsTime.
     */
    private boolean hasTips = false;

    /**
     * 除休息时间的，已经玩过的秒数
     */
    private long clacTime;

    /**
     * clacTime has no initialiser, so it reads 0 until setClacTime is called.
     */
    public long getClacTime() {
        return clacTime;
    }

    public int getIs_holiday() {
        return is_holiday;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public int getMorningTime() {
        return morningTime;
    }

    /**
     * With the defaults nightTime 22 and morningTime 8, the end hour is smaller than the start
     * hour, so the window runs across midnight.
     */
    public int getNightTime() {
        return nightTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getTipsTime() {
        return tipsTime;
    }

    public boolean isHasTips() {
        return hasTips;
    }

    public void setClacTime(long clacTime) {
        this.clacTime = clacTime;
    }

    public void setHasTips(boolean hasTips) {
        this.hasTips = hasTips;
    }

    public void setIs_holiday(int is_holiday) {
        this.is_holiday = is_holiday;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setMorningTime(int morningTime) {
        this.morningTime = morningTime;
    }

    public void setNightTime(int nightTime) {
        this.nightTime = nightTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setTipsTime(long tipsTime) {
        this.tipsTime = tipsTime;
    }

    @NonNull
    @Override
    public String toString() {
        return "ChildConfigModel{" +
                "leftTime=" + leftTime +
                ", tipsTime=" + tipsTime +
                ", syncTime=" + syncTime +
                ", nightTime=" + nightTime +
                ", morningTime=" + morningTime +
                ", is_holiday=" + is_holiday +
                ", clacTime=" + clacTime +
                ", hasTips=" + hasTips +
                '}';
    }
}
