/*
 * Carries one account's address parts, from country code down to street, plus the language pair
 * and a timestamp, none of which can change after construction. Unlike several other records it
 * has no checkParams, so empty or negative values go through unchecked.
 */
package com.weltazo.model.account;

/** Record of the "location" event; fastjson writes the getters as its keys. */
public class LocationMode {
    /**
     * Final and fixed, so every instance reports the same event name.
     */
    private final String event = "location";
    private String accountId;
    private String countryCode;
    private String province;
    private String city;
    private String section;
    private String street;
    private String language;
    private String languageCountryCode;
    private long ts;

    /**
     * Argument order matters: section comes after city and before street, and ts comes last. Every
     * argument except ts is a String.
     */
    public LocationMode(String accountId, String countryCode, String province, String city, String section, String street, String language, String languageCountryCode, long ts) {
        this.accountId = accountId;
        this.countryCode = countryCode;
        this.province = province;
        this.city = city;
        this.section = section;
        this.street = street;
        this.language = language;
        this.languageCountryCode = languageCountryCode;
        this.ts = ts;
    }

    public String getEvent() {
        return event;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getSection() {
        return section;
    }

    public String getStreet() {
        return street;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCountryCode() {
        return languageCountryCode;
    }

    public long getTs() {
        return ts;
    }
}
