/*
 * Immutable location result whose fields are set once by the constructor. adCode is a String,
 * unlike Area's long code. The test passes "440106" and then expects a current area with code
 * 440106L.
 */
package com.weather.app.bean;

/** A location fix: its area code, address and coordinates. */
public class LocationBean {
    private final String adCode;
    private final String address;
    private final String district;
    private final double latitude;
    private final double longitude;

    public LocationBean(String adCode, String address, String district, double latitude, double longitude) {
        this.adCode = adCode;
        this.address = address;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
