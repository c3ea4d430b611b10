// Stand-in for the Baidu map SDK's BitmapDescriptor: an image (an app resource) drawn on the map.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Drawable drawable(Resources res) {
        return res.getDrawable(resId, null);
    }
}
