// Stand-in for the Baidu map SDK's TextureMapView: a map view from a layout. See BaseMapView and
// BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends BaseMapView {
    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
