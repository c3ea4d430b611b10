// Stand-in for the Baidu map SDK's MapView: a map view made in code with BaiduMapOptions, or from a
// layout (zoom buttons and scale bar shown). See BaseMapView and BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {
    public MapView(Context context, BaiduMapOptions options) {
        super(context, null, options.zoomControlsEnabled, options.scaleControlEnabled);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, true, true);
    }
}
