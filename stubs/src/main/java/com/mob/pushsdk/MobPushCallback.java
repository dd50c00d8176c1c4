// Stand-in for MobTech MobPush's com.mob.pushsdk.MobPushCallback (MobPush is not served).
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
