// Stand-in for the Baidu search SDK's PoiInfo: one place in a search or reverse geocoding result.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    private final String name, address, city;
    private final LatLng location;

    PoiInfo(String name, String address, LatLng location, String city) {
        this.name = name;
        this.address = address;
        this.location = location;
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }
}
