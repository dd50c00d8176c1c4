/*
 * Holds one "online" session of an account with start, end and ts values, and takes day boundaries
 * from DeviceUtil's offset clock. obtainToday gives the stamp for 00:00:00 and obtainCutTime the
 * one for 23:59:59 of the current day, and checkParam gates the record before use.
 */
package com.weltazo.model.account;

import android.util.Log;

import com.weltazo.tool.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlineMode {
    private String accountId;
    private long start;
    private long end;
    private long ts;
    private long cutTime;
    private final String event="online";

    /**
     * Taken from the clock at call time, not from start, so it marks the end of whatever day it is
     * then; with the no-arg constructor it stays 0 until setStart runs.
     */
    private void setCutTime() {
        cutTime=DeviceUtil.dateToStamp(todayStr()+" 23:59:59");
    }

    public long obtainCutTime(){
        return cutTime;
    }
    public String getEvent() {
        return event;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean checkParam(){
        // Zero passes and negatives fail; for example start=0, end=0, ts=0 with accountId "a" is
        // valid, while accountId "" is logged and rejected.
        if(start>=0&&end>=0&&ts>=0&&accountId!=null&&!accountId.equals("")){
            return true;
        }else {
            Log.d(OnlineMode.class.getSimpleName(),"Params error");

        }

        return false;
    }

    public long obtainToday() {

        return DeviceUtil.dateToStamp(todayStr()+ " 00:00:00");
    }

    public OnlineMode(String accountId, long start, long end, long ts) {
        this.accountId = accountId;
        this.start = start;
        this.end = end;
        this.ts = ts;
        this.setCutTime();

    }

    public OnlineMode() {
    }

    public String getAccountId() {
        return accountId;

    }
    public long getEnd() {
        return end;
    }
    public long getStart() {
        return start;
    }
    public long getTs() {
        return ts;
    }
    public void setEnd(long end) {
        this.end = end;
    }
    public void setStart(long start) {
        this.setCutTime();
        this.start = start;
    }
    public void setTs(long ts) {
        this.ts = ts;
    }

    public String todayStr(){
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(DeviceUtil.getOffsetTime()));
    }

}
