// Part of the Baidu map SDK stand-in (no SDK class): what MapView and TextureMapView share. The map
// is a renderer, so this is a plain view in a land colour that fills the room it is given and keeps
// its BaiduMap; a drag pans it (as UiSettings allow). It has no children (no zoom buttons or scale
// bar) and nothing of the map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

abstract class BaseMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final GestureDetector gestures;
    private boolean dragging;

    BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!map.getUiSettings().scroll) {
                    return false;
                }
                map.drag(distanceX, distanceY, !dragging);
                dragging = true;
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    // A map takes all the room its parent offers, even when asked to wrap its content.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            map.dragEnd();
        }
        return true;
    }
}
