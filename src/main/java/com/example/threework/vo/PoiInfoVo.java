package com.example.threework.vo;

/**
 * A place in the map screen's lists; xz marks the chosen one (null counts as not chosen).
 */
public class PoiInfoVo {

    private String name;

    private String address;

    private double latitude;

    private double longitude;

    private Boolean xz;

    public PoiInfoVo(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Boolean getXz() {
        return xz;
    }

    public void setXz(Boolean xz) {
        this.xz = xz;
    }
}
