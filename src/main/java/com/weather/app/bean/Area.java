/*
 * Mutable holder for an area or a user city, whose fields match the eight columns that
 * AreaRepository reads. A city's stored key is code together with location. inMyCity is only
 * filled on reads and is never written to the city table.
 */
package com.weather.app.bean;

/** A known area (address is its comma path) or one of the user's cities. */
public class Area {
    private long code;
    private String address;
    /**
     * For areas read from the area table this equals address, and district is left null.
     */
    private String realAddr;
    private String district;
    private double lat;
    private double lng;
    private boolean location;
    private boolean inMyCity;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealAddr() {
        return realAddr;
    }

    public void setRealAddr(String realAddr) {
        this.realAddr = realAddr;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public boolean isInMyCity() {
        return inMyCity;
    }

    public void setInMyCity(boolean inMyCity) {
        this.inMyCity = inMyCity;
    }
}
