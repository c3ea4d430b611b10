// Stand-in for the Baidu map SDK's BaiduMapOptions: the controls a MapView made in code starts
// with. The stand-in map never rotates, so there is no compass to show; the switch is only kept.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    boolean compassEnabled = true, zoomControlsEnabled = true, scaleControlEnabled = true;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }
}
