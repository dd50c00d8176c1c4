/*
 * SDK screens take their language from targetLanguage when the base context attaches, and their
 * theme from targetTheme in onCreate.
 */
package com.beltevik.sdk.ac;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.util.LocaleContextWrapper;

/**
 * Base of the SDK's own screens: the SDK theme and language.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, IlongSDK.getInstance().targetLanguage));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the theme is in place when views are built.
        setTheme(IlongSDK.getInstance().targetTheme);
        super.onCreate(savedInstanceState);
    }

    public abstract String getActivityName();
}
