// Part of the Baidu map SDK stand-in (no SDK class): what MapView and TextureMapView share. A plain
// view in a land colour that fills the room it is given, draws the map's overlays, the device
// position and a scale bar, pans by drag and zooms in by double tap (as UiSettings allow), and has
// the SDK's zoom buttons. It draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ZoomControls zoomControls;
    private final GestureDetector gestures;
    private boolean scaleShown, paused, dragging;

    BaseMapView(Context context, AttributeSet attrs, boolean zoomControlsShown, boolean scaleShown) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFEDEAE2);
        this.scaleShown = scaleShown;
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
        scaleShown = show;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused) {
            return;
        }
        map.draw(canvas, getResources(), paint);
        if (scaleShown) {
            // A 100 px bar labelled with the metres it spans.
            long metres = Math.round(100 * Projection.metresPerPixel(map.getMapStatus().zoom));
            float y = getHeight() - 16;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF333333);
            paint.setTextSize(20);
            canvas.drawLine(16, y, 116, y, paint);
            canvas.drawText(metres >= 1000 ? (metres / 1000F) + "公里" : metres + "米", 16, y - 6, paint);
        }
    }
}
