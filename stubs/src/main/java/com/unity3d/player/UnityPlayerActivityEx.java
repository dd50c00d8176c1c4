// Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivityEx (engine not rebuilt here).
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/** The activity Unity's player runs in: it makes itself UnityPlayer.currentActivity. */
public class UnityPlayerActivityEx extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UnityPlayer.currentActivity = this;
        super.onCreate(savedInstanceState);
    }
}
