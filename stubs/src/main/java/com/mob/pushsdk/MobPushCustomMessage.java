// Stand-in for MobTech MobPush's com.mob.pushsdk.MobPushCustomMessage (MobPush is not served).
package com.mob.pushsdk;

/** A message pushed to the app without a notification. */
public class MobPushCustomMessage {
    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }
}
