/*
 * Holds one location lookup result (country code, country, province, city and ip) plus the device
 * language and its country code. All values are set once in the constructor and there are no
 * setters.
 */
package com.weltazo.model;

/** Where the device is, from the location lookup, plus the device language. */
public class LocationData {
    private String countryCode;
    private String country;
    private String province;
    private String city;
    private String language;
    private String languageCountryCode;
    private String ip;

    /**
     * Stores each argument as given, nulls included; nothing is checked.
     */
    public LocationData(String countryCode, String country, String province, String city, String language,
                        String languageCountryCode, String ip) {
        this.countryCode = countryCode;
        this.country = country;
        this.province = province;
        this.city = city;
        this.language = language;
        this.languageCountryCode = languageCountryCode;
        this.ip = ip;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCountryCode() {
        return languageCountryCode;
    }

    public String getIp() {
        return ip;
    }
}
