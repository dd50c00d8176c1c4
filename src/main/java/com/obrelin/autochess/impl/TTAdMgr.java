/*
 * Provides a lazily created shared ad manager whose methods all do nothing; the load and init
 * queries always return false.
 */
package com.obrelin.autochess.impl;

import android.app.Activity;
import android.content.Context;

public class TTAdMgr {
    private static TTAdMgr ourInstance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static TTAdMgr getInstance() {
        if (ourInstance == null) {
            ourInstance = new TTAdMgr();
        }
        return ourInstance;
    }

    public void disposeAds() {

    }

    public boolean hasAdLoaded(String placementId) {
        return false;
    }

    public void initAd(String placementId, Context context, Activity activity) {

    }

    public boolean hasInitedAd() {
        return false;
    }

    public void preloadAds(String unitId, String reqId) {

    }

    public void playAd(String adType, String unitId) {

    }
}
