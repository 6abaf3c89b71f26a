package com.android.hfxswipetrade.model;

/** The geolocation service's answer; only the country is read. */
public class CountryData {
    public String country;
}
