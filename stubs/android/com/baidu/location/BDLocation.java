// Stand-in for the Baidu location SDK's BDLocation: one device fix (bd09ll) with its area.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, country, countryCode;

    BDLocation(double latitude, double longitude, String city, String country, String countryCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.country = country;
        this.countryCode = countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // The stand-in device's fixes are as good as a GPS fix outdoors: 30 metres.
    public float getRadius() {
        return 30F;
    }

    // The stand-in device does not move, so it has no heading: 0 (north), as a still device reports.
    public float getDirection() {
        return 0F;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
