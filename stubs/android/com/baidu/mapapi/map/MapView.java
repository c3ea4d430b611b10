// Stand-in for the Baidu map SDK's MapView: a map view made in code with BaiduMapOptions. See
// BaseMapView and BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;

public class MapView extends BaseMapView {
    public MapView(Context context, BaiduMapOptions options) {
        super(context, null);
    }
}
