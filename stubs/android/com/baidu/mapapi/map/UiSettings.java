// Stand-in for the Baidu map SDK's UiSettings: which touch gestures the map view answers. The
// stand-in map pans by drag (scroll) and zooms in by double tap (zoom); it never rotates or tilts,
// so those two switches are only kept.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scroll = true, zoom = true, rotate = true, overlooking = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
        zoom = enabled;
        rotate = enabled;
        overlooking = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
