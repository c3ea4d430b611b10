// Stand-in for the Baidu search SDK's GeoCoder (Baidu's reverse geocoding server): finds the area of
// a point and the places within the radius, nearest first (at most 10, the SDK's page size), from
// the stand-in's place table (search/core/Places.java), and hands the result to the listener from
// the main looper, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int PAGE_SIZE = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        Places.Place area = Places.nearest(option.location);
        List<PoiInfo> poiList = new ArrayList<>();
        if (area == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, 0, null, poiList);
        } else {
            for (Places.Place place : Places.byDistance(option.location)) {
                if (poiList.size() == PAGE_SIZE || Places.distance(option.location, place.location) > option.radius) {
                    break;
                }
                poiList.add(place.toPoiInfo());
            }
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, area.cityCode,
                    new ReverseGeoCodeResult.AddressComponent(area.province, area.district), poiList);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
