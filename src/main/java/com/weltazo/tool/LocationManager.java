/*
 * Resolves the device's coarse location from a remote lookup service and hands it to callers
 * through listener callbacks. The static getLocation registers a listener on the lazily created
 * singleton and starts or reuses the request. The HTTP callback stores the raw reply, saves a
 * non-blank one to device storage and calls notifyListeners, which drains the pending listeners
 * and parses the reply for each. A successful parse also publishes the country code and IP into
 * the static DefaultCountryCode and DefaultIP fields, which stay "unKnown" until then.
 */
package com.weltazo.tool;

import android.content.Context;

import com.dalnovo.inf.NetListener;
import com.dalnovo.tool.OKHttp3Helper;
import com.weltazo.constant.Constant;
import com.weltazo.model.LocationData;

import java.util.ArrayList;

public class LocationManager {

    private static LocationManager instance;
    private static final String TAG = "LocationManager";
    private static final String KEY_LOCATION = "key_location";
    private ArrayList<LocationListener> listeners = new ArrayList<LocationListener>();
    private boolean inited = false;
    private int reqCount = 0;
    private String locationInfo = null;
    private Context mContext;

    public static String DefaultCountryCode = "unKnown";
    public static String DefaultIP = "unKnown";
    private static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }


    private String getLanguage() {
        String language = "CN";
        try {
            language = mContext.getResources().getConfiguration().locale.getLanguage();
            Logd.e(TAG,"getLanguage: " + language);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return language;
    }

    private String getLanguageCountryCode() {
        String countryCode = "CN";
        try {
            countryCode = mContext.getResources().getConfiguration().locale.getCountry();
            Logd.e(TAG,"getLanguageCountryCode: " + countryCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return countryCode;
    }

    public static void getLocation(Context context, LocationListener listener) {
        // The context is replaced on each call and later used to read saved data and the locale.
        getInstance().mContext = context;
        if (getInstance().listeners == null) {
            getInstance().listeners = new ArrayList<LocationListener>();
        }
        getInstance().listeners.add(listener);
        getInstance().getLocation(context);
    }

    private void getLocation(Context context) {
        // reqCount is never reset: a first call and two failures make three requests (reqCount 1,
        // 2, 3), and the retry after the third failure sees 3 > 2 and just notifies with any
        // cached or saved data. After a reply, inited makes every later call notify at once.
        if (reqCount > 2 || inited) {
            notifyListeners();
            return;
        }
        reqCount++;
        OKHttp3Helper.getInstance().get(Constant.LocationServerUrl + "/api/v2/ip2region", new NetListener() {
            @Override
            public void onSuccess(Object request, String result) {
                try {
                    // inited is set even for a blank reply; notification then falls back to the
                    // value saved by an earlier run.
                    inited = true;
                    locationInfo = result;
                    if(locationInfo != null && locationInfo.trim().length() > 0) {
                        DeviceUtil.saveData(context, KEY_LOCATION, result);
                    }
                    notifyListeners();
                } catch (Exception e) {
                    e.printStackTrace();
                    getLocation(context);
                }
            }

            @Override
            public void onFailure(Object request, Exception e) {
                Logd.e(TAG, "获取地址信息失败");
                e.printStackTrace();
                getLocation(context);
            }
        });
    }

    private void notifyListeners() {
        // Pending listeners are copied and the list cleared before any callback runs, so each
        // registered listener is called once and one registered from inside a callback waits for
        // the next getLocation call.
        ArrayList<LocationListener> tmpListeners = new ArrayList<LocationListener>();
        if (listeners != null && listeners.size() > 0) {
            tmpListeners.addAll(listeners);
            listeners.clear();
        }
        for (int index = 0; index < tmpListeners.size(); index++) {
            LocationListener item = tmpListeners.get(index);
            notifyListeners(item);
        }
    }

    private void notifyListeners(LocationListener listener) {
        if (listener == null) {
            return;
        }
        // Blank in-memory data falls back to the stored copy, then to an all-"unknown" result that
        // still carries the device locale's language and country.
        if(locationInfo == null || locationInfo.trim().length() == 0) {
            locationInfo = DeviceUtil.getData(mContext, KEY_LOCATION);
        }
        if(locationInfo == null || locationInfo.trim().length() == 0) {
            listener.onEvent(new LocationData("unknown","unknown","unknown","unknown",
                    getLanguage(), getLanguageCountryCode(),"unknown"));
            return;
        }
        try {
            // 以 | 分隔的地址信息
            String[] locInfo = locationInfo.split("\\|");
            String country = locInfo[0];
            // Names LocationUtil does not know map to "CN".
            String countryCode = LocationUtil.getCountryCode(country);
            String province = locInfo[2];
            String city = locInfo[3];
            String ip = locInfo[5];
            DefaultCountryCode = countryCode;
            DefaultIP = ip;
            listener.onEvent(new LocationData(countryCode, country, province, city, getLanguage(), getLanguageCountryCode(), ip));
        } catch (Exception e) {
            e.printStackTrace();
            listener.onEvent(new LocationData("unknown","unknown","unknown","unknown",
                    getLanguage(), getLanguageCountryCode(),"unknown"));
        }
    }

    public interface LocationListener {
        void onEvent(LocationData location);
    }
}
