/*
 * Switches app text to the SDK's chosen language. getLocale maps a LanguageType to a Locale, and
 * setLanguage and createLocalizedContext push that Locale into a context's own Resources.
 * getString instead builds a separate Resources from a cloned configuration, so a single lookup
 * can use the language held by the IlongSDK instance without changing the app's settings.
 * wrapContext localizes only on Android N and above.
 */
package com.beltevik.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.beltevik.sdk.IlongSDK;
import com.beltevik.sdk.enums.LanguageType;

import java.util.Locale;

public class LocaleContextWrapper {
    public static Context wrapContext(Context context, LanguageType language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocalizedContext(context, language);
        } else {
            return context;
        }
    }

    public static String getString(int resId) {
        final Resources appResources = IlongSDK.getActivity().getResources();

        IlongSDK sdk = IlongSDK.getInstance();
        LanguageType targetLanguage = sdk.targetLanguage;

        String languageCode = "en";//default

        // A null targetLanguage makes this switch throw NullPointerException; enum values not
        // listed keep the default "en". Arabic is looked up with the code "fa", the same code
        // getLocale uses.
        switch (targetLanguage) {
            case English:
                languageCode = "en";
                break;
            case Chinese:
                languageCode = "zh";
                break;
            case Japanese:
                languageCode = "ja";
                break;
            case Arabic:
                languageCode = "fa";
                break;
        }

        if (appResources != null) {
            Configuration appConfiguration = appResources.getConfiguration();
            Configuration conf = new Configuration(appConfiguration); // clone
            conf.locale = new Locale(languageCode);
            // The extra Resources shares the app's assets and display metrics but carries the
            // cloned locale, so for Japanese, resId resolves from ja-qualified resources while the
            // activity keeps its own locale.
            Resources localizedResources = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(), conf);
            return localizedResources.getString(resId);
        }else {
            // When the activity returns no Resources, the method returns an empty string instead
            // of throwing.
            return "";
        }

    }

    public static String getLocalizedString(int resId) {
        return getString(resId);
    }

    public static Locale getLocale(LanguageType language) {
        // Simplified Chinese is the fallback: any unmatched language, and Arabic below Lollipop
        // where forLanguageTag is unavailable, returns it.
        Locale myLocale = Locale.SIMPLIFIED_CHINESE;
        if (language.equals(LanguageType.Chinese)) {
            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(LanguageType.English)) {
            myLocale = Locale.ENGLISH;
        } else if (language.equals(LanguageType.Japanese)) {
            myLocale = Locale.JAPAN;
        } else if (language.equals(LanguageType.Arabic)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myLocale = Locale.forLanguageTag("fa");
            }
        }
        Log.d("LanguageUtil","getLocaleByLanguage: "+myLocale.getDisplayName());
        return myLocale;
    }

    public static void setLanguage(Context context, LanguageType language) {
        Resources resources = context.getResources();
        //1. Get Configuration
        Configuration configuration = resources.getConfiguration();
        //2. Set
        Locale myLocale = getLocale(language);
        // setLocale exists from Jelly Bean MR1; older versions assign the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(myLocale);
        } else{
            configuration.locale = myLocale;
        }
        //3. update
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocalizedContext(Context context, LanguageType language) {
        Resources resources = context.getResources();
        Locale targetLocale = getLocale(language);
        // The Configuration from getResources is changed in place and written back with
        // updateConfiguration, so the passed context's Resources switch language too, not only the
        // returned context.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(targetLocale);
        configuration.setLocales(new LocaleList(targetLocale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
