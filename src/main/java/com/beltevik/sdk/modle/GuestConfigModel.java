/*
 * Serializable limits for guest play: allowed time, warning time, sync interval and a holiday
 * flag. The defaults 3600, 600, 12 and 0 hold until set.
 */
package com.beltevik.sdk.modle;

import java.io.Serializable;

public class GuestConfigModel implements Serializable {
    private long leftTime = 3600;
    private long tipsTime = 600;
    /**
     * Defaults to 12, while ChildConfigModel uses 10 for the same setting.
     */
    private long syncTime = 12;
    private int is_holiday =0;

    public int getIs_holiday() {
        return is_holiday;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getTipsTime() {
        return tipsTime;
    }

    public void setIs_holiday(int is_holiday) {
        this.is_holiday = is_holiday;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setTipsTime(long tipsTime) {
        this.tipsTime = tipsTime;
    }
}
