// Stand-in for the Baidu map SDK's Projection: converts between points in the map view (pixels from
// its top-left corner) and coordinates, for the map status it was taken at. As in Baidu's tiles,
// one pixel covers 2^(18 - zoom) metres.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double METRES_PER_DEGREE = 111320D;

    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    public LatLng fromScreenLocation(Point point) {
        double mpp = metresPerPixel(status.zoom);
        double east = (point.x - width / 2D) * mpp;
        double north = (height / 2D - point.y) * mpp;
        double lat = status.target.latitude + north / METRES_PER_DEGREE;
        double lng = status.target.longitude + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(status.target.latitude)));
        return new LatLng(lat, lng);
    }
}
