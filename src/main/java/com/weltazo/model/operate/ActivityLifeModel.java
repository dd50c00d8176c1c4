/*
 * Holds an account id, an activity name, a controller string and a timestamp as a JSON record
 * whose event key is always activityLife.
 */
package com.weltazo.model.operate;

/** Record of the "activityLife" event; fastjson writes the getters as its keys. */
public class ActivityLifeModel {
    private final String event = "activityLife";
    private String accountId;
    private String activity;
    private String controller;
    private long ts;

    /**
     * Nothing is validated here or anywhere in the class, so null or empty strings are stored and
     * serialized as given.
     */
    public ActivityLifeModel(String accountId, String activity, String controller, long ts) {
        this.accountId = accountId;
        this.activity = activity;
        this.controller = controller;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getActivity() {
        return activity;
    }

    public String getController() {
        return controller;
    }

    public long getTs() {
        return ts;
    }
}
