/*
 * Holds how long an activity lasted in milliseconds, with the activity's class name, account and
 * timestamp, as a JSON record whose event key is always activityTime.
 */
package com.weltazo.model.operate;

/** Record of the "activityTime" event; fastjson writes the getters as its keys. */
public class ActivityTimeModel {
    private final String event = "activityTime";
    private String accountId;
    /**
     * An int of milliseconds tops out at 2147483647, about 24.8 days, so a longer duration cannot
     * be held here.
     */
    private int millisTime;
    private String activityClassName;
    private long ts;

    public ActivityTimeModel(String accountId, int millisTime, String activityClassName, long ts) {
        this.accountId = accountId;
        this.millisTime = millisTime;
        this.activityClassName = activityClassName;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getMillisTime() {
        return millisTime;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public long getTs() {
        return ts;
    }
}
