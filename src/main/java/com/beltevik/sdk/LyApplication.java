/*
 * Application subclass that forwards each configuration change to the IlongSDK singleton after the
 * framework has handled it.
 */
package com.beltevik.sdk;

import android.app.Application;
import android.content.res.Configuration;

public class LyApplication extends Application
{
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        IlongSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
