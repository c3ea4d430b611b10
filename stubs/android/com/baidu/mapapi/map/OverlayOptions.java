// Stand-in for the Baidu map SDK's OverlayOptions: something BaiduMap.addOverlay puts on the map,
// drawn by the map view.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class OverlayOptions {
    abstract void draw(Canvas canvas, Projection projection, Resources res);
}
