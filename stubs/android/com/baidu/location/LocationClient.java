// Stand-in for the Baidu location SDK's LocationClient (the device's positioning). The position is a
// setting, read at each fix from the Java system properties threework.lat / threework.lng (bd09ll;
// default 30.27735 / 120.17090, Wulin Square, Hangzhou); the city given with it is that of the
// nearest place in search/core/Places.java.
// After start() the listeners get a fix from the main looper, then one every scan span (when it is
// at least 1000 ms) until stop(), as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        double lat = Double.parseDouble(System.getProperty("threework.lat", "30.27735"));
        double lng = Double.parseDouble(System.getProperty("threework.lng", "120.17090"));
        Places.Place area = Places.nearest(new LatLng(lat, lng));
        return new BDLocation(lat, lng, area != null ? area.city : null, Places.COUNTRY, Places.COUNTRY_CODE);
    }
}
