// Stand-in for MobTech MobPush's com.mob.pushsdk.MobPushNotifyMessage (MobPush is not served).
package com.mob.pushsdk;

import java.util.HashMap;

/** A pushed notification: title, text and the extra key-value pairs sent with it. */
public class MobPushNotifyMessage {
    private final String title;
    private final String content;
    private final HashMap<String, String> extrasMap;

    public MobPushNotifyMessage(String title, String content, HashMap<String, String> extrasMap) {
        this.title = title;
        this.content = content;
        this.extrasMap = extrasMap;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    @Override
    public String toString() {
        return "MobPushNotifyMessage{title=" + title + ", content=" + content + ", extras=" + extrasMap + "}";
    }
}
