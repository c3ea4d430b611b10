// Part of the Baidu search SDK stand-in (no SDK class): the place data that Baidu's servers would
// hold, for the stand-in GeoCoder, PoiSearch and LocationClient. A small table of places in Hangzhou
// (bd09ll coordinates), with lookups by distance and by name.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Places {
    public static final String COUNTRY = "中国";
    public static final String COUNTRY_CODE = "0";
    // A point farther than this from every place lies outside the area the table covers.
    public static final double COVERED_METRES = 50000;

    private static final String P = "浙江省", C = "杭州市";
    private static final int CC = 179;

    private static final Place[] ALL = {
            new Place("武林广场", "杭州市拱墅区武林广场", P, C, "拱墅区", CC, 30.27752, 120.17121),
            new Place("武林广场(地铁站)", "地铁1号线;地铁3号线", P, C, "拱墅区", CC, 30.27701, 120.17118),
            new Place("杭州大厦", "杭州市拱墅区武林广场1号", P, C, "拱墅区", CC, 30.27904, 120.17253),
            new Place("浙江展览馆", "杭州市拱墅区武林广场2号", P, C, "拱墅区", CC, 30.27684, 120.17023),
            new Place("杭州剧院", "杭州市拱墅区体育场路29号", P, C, "拱墅区", CC, 30.27598, 120.16902),
            new Place("杭州百货大楼", "杭州市拱墅区延安路546号", P, C, "拱墅区", CC, 30.27815, 120.17003),
            new Place("银泰百货(武林店)", "杭州市拱墅区延安路530号", P, C, "拱墅区", CC, 30.27522, 120.17204),
            new Place("杭州市中医院", "杭州市拱墅区体育场路453号", P, C, "拱墅区", CC, 30.27456, 120.17452),
            new Place("凤起路(地铁站)", "地铁1号线;地铁2号线", P, C, "拱墅区", CC, 30.27093, 120.17006),
            new Place("嘉里中心", "杭州市拱墅区延安路353号", P, C, "拱墅区", CC, 30.27021, 120.17183),
            new Place("西湖文化广场", "杭州市拱墅区中山北路575号", P, C, "拱墅区", CC, 30.28302, 120.17301),
            new Place("浙江自然博物馆", "杭州市拱墅区西湖文化广场6号", P, C, "拱墅区", CC, 30.28351, 120.17402),
            new Place("浙江省人民医院", "杭州市拱墅区上塘路158号", P, C, "拱墅区", CC, 30.29103, 120.17604),
            new Place("湖滨银泰in77", "杭州市上城区东坡路7号", P, C, "上城区", CC, 30.26102, 120.16903),
            new Place("杭州市第一人民医院", "杭州市上城区浣纱路261号", P, C, "上城区", CC, 30.26005, 120.17102),
            new Place("杭州站", "杭州市上城区环城东路1号", P, C, "上城区", CC, 30.24802, 120.18903),
            new Place("杭州东站", "杭州市上城区天城路1号", P, C, "上城区", CC, 30.29701, 120.22004),
            new Place("杭州市民中心", "杭州市上城区解放东路18号", P, C, "上城区", CC, 30.25003, 120.22002),
            new Place("杭州图书馆", "杭州市上城区解放东路58号", P, C, "上城区", CC, 30.24904, 120.21503),
            new Place("中国美术学院(南山校区)", "杭州市上城区南山路218号", P, C, "上城区", CC, 30.24801, 120.16402),
            new Place("断桥残雪", "杭州市西湖区北山街", P, C, "西湖区", CC, 30.26403, 120.15802),
            new Place("黄龙体育中心", "杭州市西湖区黄龙路1号", P, C, "西湖区", CC, 30.27102, 120.14103),
            new Place("浙江大学(玉泉校区)", "杭州市西湖区浙大路38号", P, C, "西湖区", CC, 30.27002, 120.13001),
            new Place("浙江大学(紫金港校区)", "杭州市西湖区余杭塘路866号", P, C, "西湖区", CC, 30.30903, 120.09302),
            new Place("西溪国家湿地公园", "杭州市西湖区天目山路518号", P, C, "西湖区", CC, 30.27604, 120.07503),
            new Place("阿里巴巴西溪园区", "杭州市余杭区文一西路969号", P, C, "余杭区", CC, 30.28502, 120.03201),
            new Place("杭州国际博览中心", "杭州市萧山区奔竞大道353号", P, C, "萧山区", CC, 30.23602, 120.24603),
            new Place("杭州萧山国际机场", "杭州市萧山区空港大道", P, C, "萧山区", CC, 30.24003, 120.44002),
            new Place("网易大厦", "杭州市滨江区网商路599号", P, C, "滨江区", CC, 30.18802, 120.19603),
            new Place("滨江区人民政府", "杭州市滨江区江汉路1515号", P, C, "滨江区", CC, 30.21403, 120.21702),
    };

    public static final class Place {
        public final String name, address, province, city, district;
        public final int cityCode;
        public final LatLng location;

        Place(String name, String address, String province, String city, String district, int cityCode,
              double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.cityCode = cityCode;
            this.location = new LatLng(latitude, longitude);
        }

        public PoiInfo toPoiInfo() {
            return new PoiInfo(name, address, location, city);
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000D * Math.asin(Math.sqrt(h));
    }

    /** All places, nearest to the point first. */
    public static List<Place> byDistance(final LatLng point) {
        List<Place> list = new ArrayList<>();
        Collections.addAll(list, ALL);
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return list;
    }

    /** The place nearest to the point, or null when the point lies outside the covered area. */
    public static Place nearest(LatLng point) {
        Place place = byDistance(point).get(0);
        return distance(point, place.location) <= COVERED_METRES ? place : null;
    }

    /**
     * Places whose name or address holds the keyword (letters in any case): those in the city first
     * (only those when cityLimit), name matches before address matches, otherwise in table order.
     */
    public static List<Place> search(final String city, String keyword, boolean cityLimit) {
        final String key = keyword.toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        for (Place place : ALL) {
            if ((place.name.toLowerCase(Locale.ROOT).contains(key) || place.address.toLowerCase(Locale.ROOT).contains(key))
                    && (!cityLimit || sameCity(place.city, city))) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return rank(a) - rank(b);
            }

            private int rank(Place place) {
                return (sameCity(place.city, city) ? 0 : 2) + (place.name.toLowerCase(Locale.ROOT).contains(key) ? 0 : 1);
            }
        });
        return found;
    }

    // "杭州" and "杭州市" name the same city.
    private static boolean sameCity(String a, String b) {
        return b != null && a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }
}
