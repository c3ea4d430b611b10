// Stand-in for the Baidu map SDK's BaiduMap: the state behind a map view (centre and zoom, overlays,
// the device position dot, gesture switches). A status set by the app takes effect at once and its
// listener hears of it afterwards from the main looper, as after the SDK's render; a drag on the
// view reports start and change as it goes and finish when the finger lifts.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    // Reasons given to onMapStatusChangeStart, as the SDK numbers them.
    private static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    // The SDK opens on Beijing until the app moves the map.
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12F);
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap(View view) {
        this.view = view;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update, REASON_DEVELOPER_ANIMATION);
    }

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    private void change(MapStatusUpdate update, final int reason) {
        final MapStatus from = status;
        final MapStatus to = update.applyTo(from);
        status = to;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(from);
                    statusListener.onMapStatusChangeStart(from, reason);
                    statusListener.onMapStatusChange(to);
                    statusListener.onMapStatusChangeFinish(to);
                }
            }
        });
    }

    // One step of a drag: the content moves with the finger, so the centre moves the other way.
    void drag(float distanceX, float distanceY, boolean first) {
        MapStatus from = status;
        Point centre = new Point(Math.round(view.getWidth() / 2F + distanceX), Math.round(view.getHeight() / 2F + distanceY));
        status = new MapStatus(getProjection().fromScreenLocation(centre), from.zoom);
        if (statusListener != null) {
            if (first) {
                statusListener.onMapStatusChangeStart(from);
                statusListener.onMapStatusChangeStart(from, REASON_GESTURE);
            }
            statusListener.onMapStatusChange(status);
        }
    }

    void dragEnd() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        statusListener = null;
        overlays.clear();
    }
}
