// Stand-in for the Baidu map SDK's UiSettings: which touch gestures the map view answers. The
// stand-in map only pans by drag (scroll); it never zooms by gesture, rotates or tilts, so those
// switches change nothing.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scroll = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
