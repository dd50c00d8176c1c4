package com.weltazo.model.operate;

/** Record of the "startUp" event; fastjson writes the getters as its keys. */
public class StartUpModel {
    private final String event = "startUp";
    private long ts;

    public StartUpModel(long ts) {
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public long getTs() {
        return ts;
    }
}
