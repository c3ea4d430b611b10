// Stand-in for the Baidu map SDK's BitmapDescriptor: an image (an app resource) set on the map.
package com.baidu.mapapi.map;


public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
