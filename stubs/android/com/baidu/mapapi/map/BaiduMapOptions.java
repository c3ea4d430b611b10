// Stand-in for the Baidu map SDK's BaiduMapOptions: the controls a MapView made in code starts
// with. The stand-in map has no compass, zoom buttons or scale bar, so the switches change nothing.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    public BaiduMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        return this;
    }
}
