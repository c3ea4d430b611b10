/*
 * Lets the user pick a task location on a Baidu map, with a fixed pin at the screen centre. A
 * location fix, a drag of the map, or a tap on a list row recentres or reads the map, then
 * reverse-geocodes that point; the nearby POIs fill ss_address_list and one row is marked as
 * chosen. Typing in ss_value runs a POI keyword search whose hits fill ss_point_list. Choosing a
 * row fills taskDetail and newTaskRequest with region and coordinate data. Confirming returns them
 * to the caller as fastjson strings, together with a display name. The flags fristDw and trimMap,
 * plus addressName and the latitude/longitude pairs, carry state between these asynchronous
 * callbacks.
 */
package com.example.threework.activity.task;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.threework.BaseActivity;
import com.example.threework.R;
import com.example.threework.adapter.TaskAddressListAdapter;
import com.example.threework.net.request.NewTaskRequest;
import com.example.threework.until.GpsUtil;
import com.example.threework.until.StringUtil;
import com.example.threework.vo.PoiInfoVo;
import com.example.threework.vo.TaskDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *百度地图的 定点地图
 */

public class TaskAddressMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, EasyPermissions.PermissionCallbacks {
    //线性布局
    private LinearLayout mapLayout = null;
    //mapView
    private MapView mapView = null;
    //百度地图
    private BaiduMap mBaiduMap;
    //经纬纬度
    private double latitudeN = 0, longitudeN = 0, latitudeF = 0, longitudeF = 0;

    /**
     * Filled from each location fix by setLocationMessage and copied into both result objects;
     * they stay null until the first fix arrives.
     */
    private String country, countryCode;
    private LocationClient mLocationClient;
    /**
     * Nearby POIs from the latest reverse geocode, in the order shown in ss_address_list; the
     * chosen row is swapped to index 0.
     */
    private List<PoiInfoVo> poiInfoVoList;

    /**
     * The centre pin; its on-screen centre is the point converted to coordinates after a drag.
     */
    private ImageView dw_img;

    //调用数据
    private GeoCoder mCoder;
    //当地定位
    private MyLocationData locData;
    /**
     * City of the last location fix, used to scope the keyword search.
     */
    private String city;
    /**
     * Hits of the latest keyword search, indexed by ss_point_list positions.
     */
    private List<PoiInfoVo> ssVos;
    private PoiSearch mPoiSearch;
    /**
     * fristDw true means the next reverse-geocode result selects its first POI; false means it
     * selects the POI whose name equals addressName. Each result resets fristDw to false. trimMap
     * is true after a drag, when row 0 already describes the point under the pin.
     */
    private Boolean fristDw = true, trimMap = false;

    //搜索框
    private EditText ss_value;
    //取消按钮
    private TextView qx_btn;
    //搜索的列表
    private ListView ss_point_list;
    //定位的列表
    private ListView ss_address_list;

    /**
     * Display label of the chosen POI, "name(address)" or just the name when the address is blank;
     * it is returned on confirm and written as the address of both result objects.
     */
    private String name;

    private TextView address_sure, address_cancel;
    private LinearLayout up_layout;
    private RelativeLayout sure_address_layout;

    /**
     * Both objects are filled in setLocationMessageByPoiInfo and serialized to JSON when the user
     * confirms.
     */
    private TaskDetail taskDetail = new TaskDetail();
    private NewTaskRequest newTaskRequest = new NewTaskRequest();

    /**
     * Name of the POI the user chose, matched against reverse-geocode results when fristDw is
     * false; it starts from the "name" extra and may be null.
     */
    private String addressName = "";
    private FrameLayout fl_forDark;
    private static final int LOCATION_PERMISSION_CODE = 10000;
    /**
     * Only coarse location is requested; GPS and Wi-Fi availability are checked separately in
     * openGps.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void setStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setLister, because setLister registers listeners on the views
        // and on mPoiSearch and mBaiduMap that initView creates. Missing extras leave
        // latitudeN/longitudeN at 0, which later means "centre on the device location".
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_address_map);
        latitudeN = getIntent().getDoubleExtra("latitude", 0);
        longitudeN = getIntent().getDoubleExtra("longitude", 0);
        addressName = getIntent().getStringExtra("name");
        requestPermissions();
        initView();
        setLister();
        ss_value.clearFocus();

    }


    /**
     * Wires every listener and creates mCoder. Reverse-geocode requests made before this point
     * would find mCoder null.
     */
    private void setLister() {
        //滑动地图的监听
        BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Runs when a drag or zoom settles: the pin's screen point is converted to
                // coordinates and recorded as the chosen point. fristDw is then set to true so the
                // first nearby POI gets selected, and trimMap is set so tapping row 0 will not
                // move the map again.
                Projection projection = mBaiduMap.getProjection();
                // The point the pin marks: the centre of dw_img, which sits on the map's centre.
                Point point = new Point(Math.round(dw_img.getX() + dw_img.getWidth() / 2F), Math.round(dw_img.getY() + dw_img.getHeight() / 2F));
                if (projection != null) {
                    LatLng latLng = projection.fromScreenLocation(point);
                    if (latLng != null) {
                        latitudeF = latLng.latitude;
                        longitudeF = latLng.longitude;
                        fristDw = true;
                        trimMap = true;
                        getAddressList(latLng.latitude, latLng.longitude);
                    }
                }
            }
        }
                ;
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        //软件盘的监听
        ss_value.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A covered height above 200 px is treated as the soft keyboard being open. For
                // example, a 2000 px root view with a visible frame ending at 1200 gives 800,
                // which selects search mode. There the pin and confirm bar are hidden, the top bar
                // is shrunk to 55 dp, and the map is dimmed with foreground alpha 127 out of 255.
                // Any other height restores the map mode and hides the search list.
                Rect r = new Rect();
                TaskAddressMapActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = TaskAddressMapActivity.this.getWindow().getDecorView().getRootView().getHeight();
                //计算出被遮挡部分（软键盘）的高度
                int coveredHeight = screenHeight - r.bottom;
                if (coveredHeight > 200) {
                    sure_address_layout.setVisibility(View.GONE);
                    dw_img.setVisibility(View.GONE);
                    qx_btn.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) up_layout.getLayoutParams();
                    layoutParams.height = TaskAddressMapActivity.dip2px(TaskAddressMapActivity.this.getApplicationContext(), 55F);
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    // The params are edited in place; the visibility changes above lay the screen
                    // out again when the state flips (setLayoutParams here re-laid it out on every
                    // pass, so layout never settled).
                    ss_value.requestFocus();
                    fl_forDark.getForeground().setAlpha(127);
                } else if (coveredHeight <= 200) {
                    sure_address_layout.setVisibility(View.VISIBLE);
                    dw_img.setVisibility(View.VISIBLE);
                    qx_btn.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) up_layout.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ss_value.clearFocus();
                    ss_point_list.setVisibility(View.GONE);
                    fl_forDark.getForeground().setAlpha(0x00);
                }
            }
        });
        //取消搜索按钮的监听
        qx_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        BMapManager.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The keyboard closes, and the layout listener then restores the map view.
                    inputMethodManager.hideSoftInputFromWindow(ss_value.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });
        //取消按钮
        address_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskAddressMapActivity.this.finish();
            }
        });
        //设置地址搜索的监听
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(this);
        //更换地址的监听
        ss_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the currently selected POI. After a drag (trimMap true) it already
                // matches the pin, so only an undragged state recentres on it. Any other row
                // clears trimMap and recentres. Because fristDw is false by then, the next result
                // re-selects the row whose name equals addressName and swaps it to the top.
                if (i == 0) {
                    if (!trimMap) {
                        updateMap(poiInfoVoList.get(i).getLatitude(), poiInfoVoList.get(i).getLongitude());
                        addressName = poiInfoVoList.get(i).getName();
                    }
                } else {
                    trimMap = false;
                    updateMap(poiInfoVoList.get(i).getLatitude(), poiInfoVoList.get(i).getLongitude());
                    addressName = poiInfoVoList.get(i).getName();
                }
            }
        });
        //搜索框改变的监听
        ss_value.addTextChangedListener(new SsValueEditChangeLister());
        //设置选取 搜索的点 的监听
        ss_point_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a search hit closes the keyboard and clears the text, which hides the
                // search list through afterTextChanged. It then recentres on the hit. Setting
                // fristDw makes the next reverse geocode select its first POI rather than match by
                // name.
                if (ssVos != null && ssVos.size() > 0) {

                    InputMethodManager inputMethodManager = (InputMethodManager)
                            BMapManager.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(ss_value.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ss_value.setText(null);
                    updateMap(ssVos.get(position).getLatitude(), ssVos.get(position).getLongitude());
                    addressName = ssVos.get(position).getName();
                    fristDw = true;
                }

            }
        });
        address_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns whatever the last selection wrote into name and the two result objects.
                // If no reverse geocode has succeeded, name is null and the objects hold no
                // location data.
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("taskDetail", JSON.toJSONString(taskDetail));
                intent.putExtra("newTaskRequest", JSON.toJSONString(newTaskRequest));
                TaskAddressMapActivity.this.setResult(NEW_TASK_MAP_CODE, intent);
                TaskAddressMapActivity.this.finish();
            }
        });

        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 55 dp at density 2.75 is 151.25 + 0.5 = 151.75, which gives 151.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void initView() {
        // Map and location setup is wrapped so that any exception from the SDK shows a network
        // toast instead of crashing. The plain view lookups follow outside the try block.
        mapLayout = (LinearLayout) this.findViewById(R.id.tark_map);
        try {
            //设置地址搜索
            mPoiSearch = PoiSearch.newInstance();
            //初始化
            setMapOption();
            startGetPoint();
        } catch (Exception e) {
            showToast("网络连接失败,请连网");
        }
        //地图上面选择的
        sure_address_layout = findViewById(R.id.sure_address_layout);
        address_sure = findViewById(R.id.address_sure);
        address_cancel = findViewById(R.id.address_cancel);

        ss_value = findViewById(R.id.ss_value);
        qx_btn = findViewById(R.id.qx_btn);
        ss_point_list = findViewById(R.id.ss_point_list);
        ss_address_list = findViewById(R.id.ss_address_list);
        up_layout = findViewById(R.id.up_layout);
        fl_forDark = findViewById(R.id.fl_forDark);
        dw_img = findViewById(R.id.dw_img);
    }

    private BaiduMapOptions options;

    /**
     * 初始化map 操作
     */

    private void setMapOption() {
        // Compass, zoom and scale controls are turned off, and the map view is built in code and
        // added to the tark_map container. Child index 1 is hidden only when it is an ImageView or
        // ZoomControls.
        options = new BaiduMapOptions();
        options.compassEnabled(false);
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        mapView = new MapView(this,options);
        mapView.setClickable(false);
        View child = mapView.getChildAt(1);//隐藏百度按钮
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapLayout.addView(mapView);
    }


    /**
     * 开始定位
     */

    private void startGetPoint() {
        // Centres on the intent coordinates only when both are non-zero; otherwise the map keeps
        // its default centre until the first fix. Zoom 19 is a close street-level view.
        mBaiduMap = mapView.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        if (this.latitudeN != 0 && this.longitudeN != 0)
            builder.target(new LatLng(latitudeN, longitudeN));
        builder.zoom(19F);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        //开启图层定位
        mBaiduMap.setMyLocationEnabled(true);
        //定位初始化
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置是否打开gps进行定位
        option.setOpenGps(true);
        //设置坐标系
        option.setCoorType("bd09ll");
        //设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        // Fixes arrive every 1000 ms until MyLocationListener stops the client. The location layer
        // uses NORMAL mode with direction enabled and the SDK's default marker (null icon, 0
        // colours).
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册定位监听
        mLocationClient.registerLocationListener(myLocationListener);
        //设置定位操作
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null, 0, 0);
        mBaiduMap.setMyLocationConfiguration(config);
        //开始定位
        mLocationClient.start();
        // The dialog is dismissed only by a successful reverse-geocode result in
        // onGetReverseGeoCodeResult.
        showProgressDialog("正在定位...");
    }

    //更新地图
    public void updateMap(double latitude, double longitude) {
        // Records the new centre, moves the map there without changing zoom, and requests nearby
        // POIs for it; the list refreshes when the geocode result arrives.
        latitudeN = latitude;
        longitudeN = longitude;
        //移动到中心点坐标
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        //显示地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        getAddressList(latitude, longitude);
    }

    public static Intent buildIntent(Context context, String latitude, String longitude, String name) {
        // The three extras are added only when latitude, longitude and name are all non-blank;
        // otherwise the screen starts from the device location. A non-numeric latitude or
        // longitude makes Double.parseDouble throw NumberFormatException.
        Intent intent = new Intent(context, TaskAddressMapActivity.class);
        if (StringUtil.isNotBlank(latitude) && StringUtil.isNotBlank(longitude) && StringUtil.isNotBlank(name)) {
            intent.putExtra("latitude", Double.parseDouble(latitude));
            intent.putExtra("longitude", Double.parseDouble(longitude));
            intent.putExtra("name", name);
        }
        return intent;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        // A null or failed result leaves the previous list in place and the progress dialog
        // showing.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            int cityCode = reverseGeoCodeResult.getCityCode();
            String district = reverseGeoCodeResult.getAddressDetail().district;
            String province = reverseGeoCodeResult.getAddressDetail().province;
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            // Index of the POI matched by name, or -1. With several matches, the last one wins the
            // swap to row 0, while each match is marked selected and rewrites the result objects.
            int addressTrimI = -1;
            poiInfoVoList = new ArrayList<>();
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo poiInfo = poiList.get(i);
                PoiInfoVo poiInfoVo = new PoiInfoVo(poiInfo.getName(), poiInfo.getAddress(), poiInfo.getLocation().latitude, poiInfo.getLocation().longitude);
                if (fristDw) {
                    if (i == 0) {
                        poiInfoVo.setXz(true);
                        // For example, a POI named "Library" with address "1 Main St" gives
                        // "Library(1 Main St)"; a blank address gives just "Library". The map
                        // centre pair is moved to that POI, but the map itself is not recentred.
                        name = poiInfoVo.getName() + (StringUtil.isNotBlank(poiInfo.getAddress()) ? ("(" + poiInfo.getAddress() + ")") : "");
                        latitudeN = poiInfo.getLocation().latitude;
                        longitudeN = poiInfo.getLocation().longitude;
                        setLocationMessageByPoiInfo(poiInfo, cityCode, district, province);
                    } else {
                        poiInfoVo.setXz(false);
                    }
                } else {
                    // addressName may be null or absent from this result; then no row is marked
                    // and name and the result objects keep their earlier values.
                    if(poiInfoVo.getName().equals(addressName)){
                        poiInfoVo.setXz(true);
                        name = poiInfoVo.getName() + (StringUtil.isNotBlank(poiInfo.getAddress()) ? ("(" + poiInfo.getAddress() + ")") : "");
                        setLocationMessageByPoiInfo(poiInfo, cityCode, district, province);
                        addressTrimI = i;
                    }else {
                        poiInfoVo.setXz(false);
                    }

                }
                poiInfoVoList.add(poiInfoVo);
            }

            // Cleared after every result, so later results match by addressName until a drag, a
            // search pick or a new reverse geocode with fristDw true sets it again.
            fristDw = false;
            if (addressTrimI != -1) {
                Collections.swap(poiInfoVoList, addressTrimI, 0);
            }
            TaskAddressListAdapter adapter = new TaskAddressListAdapter(this.getApplicationContext(), poiInfoVoList);
            ss_address_list.setAdapter(adapter);
            dismissProgressDialog();
        }

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Hits with a blank name or no location are skipped, and a blank address is shown as an
        // empty string. No hits hides the search list.
        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (allPoi != null && allPoi.size() > 0) {
            ss_point_list.setVisibility(View.VISIBLE);
            ssVos = new ArrayList<>();
            for (PoiInfo poiInfo : allPoi) {
                if (StringUtil.isNotBlank(poiInfo.getName()) && poiInfo != null && poiInfo.getLocation() != null) {
                    String address = StringUtil.isNotBlank(poiInfo.getAddress()) ? poiInfo.getAddress() : "";
                    PoiInfoVo poiInfoVo = new PoiInfoVo(poiInfo.getName(), address, poiInfo.getLocation().latitude, poiInfo.getLocation().longitude);
                    ssVos.add(poiInfoVo);
                }
            }
            TaskAddressListAdapter adapter = new TaskAddressListAdapter(this.getApplicationContext(), ssVos);
            ss_point_list.setAdapter(adapter);
        } else {
            ss_point_list.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix stores city and country. When start coordinates exist, locating stops and
            // the map centres on them with fristDw false, so the POI named by the "name" extra is
            // selected. Otherwise locating stops on the first fix with an accuracy radius between
            // 0 and 100 m and centres there, leaving fristDw true; coarser fixes keep it running.
            if (bdLocation != null && mapView != null) {
                city = bdLocation.getCity();
                setLocationMessage(bdLocation);
                if (latitudeN != 0 && longitudeN != 0) {
                    mLocationClient.stop();
                    latitudeF = latitudeN;
                    longitudeF = longitudeN;
                    updateMap(latitudeN, longitudeN);
                    fristDw = false;

                } else if (bdLocation.getRadius() > 0 && bdLocation.getRadius() < 100) {//定位失败的结果半径为0
                    mLocationClient.stop();
                    updateMap(bdLocation.getLatitude(), bdLocation.getLongitude());
                }

            } else {
                showToast("定位失败");
            }
            // The blue location dot is updated for every non-null fix, even when the map is not
            // recentred.
            if (bdLocation != null) {
                MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                //设置点的信息
                mBaiduMap.setMyLocationData(locData);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Location permission granted: go on to check whether GPS or Wi-Fi is on.
        openGps();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what routes the system result to
        // onPermissionsGranted/onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestPermissions() {
        // Below Android M, permissions are granted at install time, so this goes straight to
        // openGps.
        if (!EasyPermissions.hasPermissions(this, permissions) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermissions.requestPermissions(this, "为了应用定位准确", LOCATION_PERMISSION_CODE, permissions);
        } else {
            openGps();
        }
    }


    //打开定位系统
    public void openGps() {
        // Only when both GPS and Wi-Fi are off does this show a message and open the system
        // location settings, with request code 1000.
        boolean open = GpsUtil.isOPen(this);//是否打开GPS
        boolean wifiOpened = GpsUtil.isWifiOpened(this);//是否打开网络
        if (!(open || wifiOpened)) {
            // 转到手机设置界面，用户设置GPS
            showMsg("没开WIFI需要开启GPS才能使用软件的功能");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1000); // 设置完成后返回到原来的界面
        }
    }


    public void getAddressList(double latitude, double longitude) {
        // Asks for POIs within 1000 m of the point; the answer arrives asynchronously in
        // onGetReverseGeoCodeResult because this activity is mCoder's listener.
        LatLng ptCenter = new LatLng(latitude, longitude);
        // 反Geo搜索
        mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter).radius(1000));
    }


    private void setLocationMessageByPoiInfo(PoiInfo poiInfo, int cityCode, String district, String province) {
        // Both objects receive the same values. The country fields come from the last location
        // fix, and districtCode is the city code as a string. When latitudeF/longitudeF are set,
        // they are stored instead of the POI's own position. For example, after dragging the pin
        // to 30.27,120.15, those are the coordinates saved, even though the address text names the
        // nearest POI.
        if (newTaskRequest != null) {
            newTaskRequest.setCountry(country);
            newTaskRequest.setCountryCode(countryCode);
            newTaskRequest.setProvince(province);//省
            newTaskRequest.setCity(poiInfo.getCity());
            newTaskRequest.setDistrictCode(cityCode + "");
            newTaskRequest.setDistrict(district);
            if (latitudeF != 0 && longitudeF != 0) {
                newTaskRequest.setLatitude(latitudeF + "");//地点的纬度
                newTaskRequest.setLongitude(longitudeF + "");//地点的经度
            } else {
                newTaskRequest.setLatitude(poiInfo.getLocation().latitude + "");//地点的纬度
                newTaskRequest.setLongitude(poiInfo.getLocation().longitude + "");//地点的经度
            }
            // name, already set from this POI in onGetReverseGeoCodeResult, is its name and
            // address, so this call must come after that assignment.
            newTaskRequest.setAddress(name);//地址

        }
        if (taskDetail != null) {
            taskDetail.setCountry(country);
            taskDetail.setCountryCode(countryCode);
            taskDetail.setProvince(province);//省
            taskDetail.setCity(poiInfo.getCity());
            taskDetail.setDistrictCode(cityCode + "");
            taskDetail.setDistrict(district);
            if (latitudeF != 0 && longitudeF != 0) {
                taskDetail.setLatitude(latitudeF + "");//地点的纬度
                taskDetail.setLongitude(longitudeF + "");//地点的经度
            } else {
                taskDetail.setLatitude(poiInfo.getLocation().latitude + "");//地点的纬度
                taskDetail.setLongitude(poiInfo.getLocation().longitude + "");//地点的经度
            }

            taskDetail.setAddress(name);//地址
        }


    }

    public void setLocationMessage(BDLocation bdLocation) {
        // Called on every fix, so the country fields follow the latest location rather than the
        // chosen POI.
        country = bdLocation.getCountry();
        countryCode = bdLocation.getCountryCode();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity lifecycle forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the map, geocoder and POI search. mapView is set to
        // null, so any later fix takes the failure branch of onReceiveLocation.
        mLocationClient.stop();
        //关闭定位
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        mCoder.destroy();
        mPoiSearch.destroy();
    }


    /**
     * EditText 改变的监听
     */

    class SsValueEditChangeLister implements TextWatcher {

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            editEnd = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text searches by keyword in the fix's city, falling back to a fixed
            // default city before any fix, with 20 results per page. cityLimit(false) lets results
            // from outside that city appear as well. Empty text hides the search list.
            if (s.toString().length() != 0) {
                mPoiSearch.searchInCity((new PoiCitySearchOption())
                        .city(StringUtil.isNotBlank(city) ? city : "杭州")
                        .keyword(s.toString())
                        .pageCapacity(20)
                        .cityLimit(false));
            } else {
                ss_point_list.setVisibility(View.GONE);
            }
        }
    }


}
