/*
 * Provides two separate location helpers: a static lookup from a country name to its code, loaded
 * lazily from a bundled JSON asset, and an instance that obtains a one-off device fix and turns it
 * into an address. Constructing an instance immediately calls getLocation, which picks a low-power
 * coarse provider, registers this object for updates, and after one second unregisters it and
 * reads that provider's last known location for getAdress to reverse-geocode. Results arrive only
 * through the nested listener's onSuccess or OnFail; the update callbacks implemented here only
 * log.
 */
package com.weltazo.tool;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUtil implements android.location.LocationListener {

    public final String Tag = LocationUtil.class.getSimpleName();
    private android.location.LocationManager locationManager;//实例化定位服务
    private LocationListener locationListener;
    private Context context;

    /**
     * Shared by all callers; null until the first getCountryCode, then filled once by readToMap.
     */
    private static HashMap<String, String> countryMap;

    public LocationUtil locationUtil;

    public LocationUtil(Context context, LocationListener locationListener) {
        this.context = context;
        this.locationListener = locationListener;
        locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);//指定LOCATION_SERVICE服务
        getLocation();
    }

    /**
     * Reads the country code and display name from the configured locale and only logs them;
     * nothing is stored or returned.
     */
    public static void addLocationBySystem(Context context) {
        try {
            Locale defaultLocale = context.getResources().getConfiguration().locale;
            String countryCode = defaultLocale.getCountry();
            String countryName = defaultLocale.getDisplayCountry();
            Logd.e("TAG","locationInfo: " + countryCode + ", " + countryName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the exact name string, so a name absent from the map, a failed asset load or an
     * empty stored code all give "CN".
     */
    public static String getCountryCode(String countryInfo) {
        String countryCode = null;
        try {
            if (countryMap == null) {
                readToMap();
            }
            countryCode = countryMap.get(countryInfo);
            Logd.e("LocationUtil", "get success !: " + countryCode + ", " + countryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryCode == null || countryCode.trim().length() == 0 ? "CN" : countryCode;
    }

    /**
     * The map is assigned before the asset is parsed, so if reading or parsing fails it stays
     * partly filled or empty and is never reloaded, and lookups fall back to "CN". Each asset
     * entry maps its "nameCN" string to its "code".
     */
    private static void readToMap() {
        try {
            countryMap = new HashMap<String, String>();
            JSONArray jsonArray = new JSONArray(DeviceUtil.readFromAssets("Analytics/country_1.0.1.json").toString());
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject tmp = jsonArray.getJSONObject(index);
                String key = tmp.getString("nameCN");
                String value = tmp.getString("code");
                countryMap.put(key, value);
            }
            Logd.e("LocationUtil", countryMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the first geocoder match. A null or empty result calls OnFail. An exception, such
     * as a geocoder I/O error, is printed and OnFail is called.
     */
    public void getAdress(Location currentLocation) {
        try {
            double locationX = currentLocation.getLatitude();
            double locationY = currentLocation.getLongitude();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> listAddresses = geocoder.getFromLocation(locationX, locationY, 1);
            if (listAddresses == null || listAddresses.size() == 0 || listAddresses.get(0) == null) {
                Logd.e("LocationUtil", "get addresses error !");
                locationListener.OnFail();
                return;
            }
            locationListener.onSuccess(listAddresses.get(0));
        } catch (Exception e) {
            e.printStackTrace();
            locationListener.OnFail();
        }
    }

    public void getLocation() {
        String provider;
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
            criteria.setSpeedRequired(false);
            // The true flag limits the choice to enabled providers, so null means none fits and
            // OnFail is reported at once.
            provider = locationManager.getBestProvider(criteria, true);
            if (provider == null) {
                locationListener.OnFail();
                return;
            }
            // Asks for updates every 2000 ms or 10 m; the fix itself is read only through
            // getLastKnownLocation in the timer below.
            locationManager.requestLocationUpdates(provider, 2000, 10, this);
            final Timer timer = new Timer();
            final String finalprovider = provider;
            // After 1000 ms the timer removes the updates and reads the last fix on the Timer's
            // own thread, so geocoding and the listener callbacks on this path run off the calling
            // thread; a provider with no stored fix gives OnFail.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling makes this a one-shot timer whose thread ends after this run.
                    timer.cancel();
                    locationManager.removeUpdates(LocationUtil.this);
                    Location currentLocation = locationManager.getLastKnownLocation(finalprovider);
                    if (currentLocation != null) {
                        getAdress(currentLocation);
                    } else {
                        Logd.e("LocationUtil", "currentLocation is null");
                        locationListener.OnFail();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            // A SecurityException, for example when location permission is missing, lands here and
            // OnFail is reported.
            e.printStackTrace();
            locationListener.OnFail();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Logd.e("LocationUtil", "onLocationChanged calling....========");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logd.e("LocationUtil", "onProviderDisabled calling....========");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logd.e("LocationUtil", "onProviderEnabled calling....========");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logd.e("LocationUtil", "onStatusChanged calling....========");
    }

    public interface LocationListener {
        void onSuccess(Address addresses);

        void OnFail();
    }
}
