// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the area a point lies in and the places
// around it, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final int cityCode;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error, int cityCode, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.error = error;
        this.cityCode = cityCode;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    public int getCityCode() {
        return cityCode;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    /**
     * The SDK's AddressComponent also has city, street and more fields; this stub keeps only
     * province and district.
     */
    public static class AddressComponent {
        public final String province;
        public final String district;

        AddressComponent(String province, String district) {
            this.province = province;
            this.district = district;
        }
    }
}
