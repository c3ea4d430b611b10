// Stand-in for the Baidu map SDK's MarkerOptions: an icon pinned at a point, its bottom centre on
// the point.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        Point p = projection.toScreenLocation(position);
        Drawable d = icon.drawable(res);
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        d.setBounds(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
        d.draw(canvas);
    }
}
