// Part of the Baidu map SDK stand-in (no SDK class): what MapView and TextureMapView share. The map
// is a renderer, so this is a plain view in a land colour that fills the room it is given and keeps
// its BaiduMap; a drag pans it and a double tap zooms in (as UiSettings allow), and it has the SDK's
// zoom buttons. Nothing of the map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

abstract class BaseMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final ZoomControls zoomControls;
    private final GestureDetector gestures;
    private boolean dragging;

    BaseMapView(Context context, AttributeSet attrs, boolean zoomControlsShown, boolean scaleShown) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        showZoomControls(zoomControlsShown);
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

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!map.getUiSettings().zoom) {
                    return false;
                }
                map.zoomBy(1);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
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
