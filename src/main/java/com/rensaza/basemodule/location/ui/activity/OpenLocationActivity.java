/*
 * Shows one place on an AMap map and offers navigation to it. onCreate parses coordinates and zoom
 * from intent extras. initData then binds the name and address texts and calls initMap. initMap
 * places the marker, animates the camera and asks for the location permission. When name or
 * address is empty, it also starts a 300 m nearby POI search, and onPoiSearched fills both texts
 * from the first hit. The navigation button lists the installed map apps and hands the chosen one
 * latitude, longitude and address, while the activity forwards its lifecycle calls to the map
 * view.
 */
package com.rensaza.basemodule.location.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.databinding.ActivityOpenLocationBinding;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.basemodule.utils.LocationUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * @description <p>高德地图位置展示界面</p>
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/basemodule/OpenLocationActivity")
public class OpenLocationActivity extends BaseActivity implements  View.OnClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Set in setRootView. Every other method reaches its views through it, so it must be inflated
     * before initData, initListener or any lifecycle forward runs.
     */
    private ActivityOpenLocationBinding activityOpenLocationBinding;

    /**
     * Created in initData and used by location() to request the fine location permission.
     */
    private RxPermissions rxPermissions;

    /**
     * Assigned in initMap before location() is called, because the permission callback configures
     * this same map.
     */
    private AMap aMap;

    // 纬度
    double latitude;
    // 经度
    double longitude;
    //缩放比例
    int scale;
    //名称
    String name;
    //地址
    String address;

    /**
     * Inflates the view binding and returns its root as the screen's view.
     */
    @Override
    public View setRootView(Bundle savedInstanceState) {
        activityOpenLocationBinding = ActivityOpenLocationBinding.inflate(LayoutInflater.from(this));
        return activityOpenLocationBinding.getRoot();
    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Parses latitude, longitude and scale from String extras before super.onCreate, so the fields
     * already hold these values when the base class creation code runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getString returns null for a value that is not a String, so a double extra is
            // skipped and the field keeps its value. A latitude of "31.23" becomes 31.23, while a
            // non-numeric string makes parseDouble or parseInt throw and the activity fails to
            // start.
            if (bundle.containsKey("latitude") && bundle.getString("latitude") != null) {
                latitude = Double.parseDouble(Objects.requireNonNull(bundle.getString("latitude")));
            }
            if (bundle.containsKey("longitude") && bundle.getString("longitude") != null) {
                longitude = Double.parseDouble(Objects.requireNonNull(bundle.getString("longitude")));
            }
            if (bundle.containsKey("scale") && bundle.getString("scale") != null) {
                scale = Integer.parseInt(Objects.requireNonNull(bundle.getString("scale")));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rxPermissions = new RxPermissions(this);
        // Must run before initMap, which calls getMap on the same view.
        activityOpenLocationBinding.mapView.onCreate(savedInstanceState);// 此方法必须调用
        activityOpenLocationBinding.toolbar.titleTv.setText(R.string.location_message);
        // Name and address may still be null or empty here. onPoiSearched overwrites both views
        // when a search result arrives.
        activityOpenLocationBinding.tvName.setText(name);
        activityOpenLocationBinding.tvAddress.setText(address);
        initMap();
    }

    private void initMap() {
        aMap = activityOpenLocationBinding.mapView.getMap();
        LatLng latLng = new LatLng(latitude,longitude);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
        // The marker uses name and address as its title and snippet. The click listener below
        // returns true, so marker clicks count as handled. The camera is set to zoom level scale
        // with no tilt or bearing, and scale is 0 when no extra set it.
        aMap.addMarker(new MarkerOptions().position(latLng).title(name).snippet(address).icon(bitmapDescriptor));
        //创建地图中Marker点击事件的实现类
        AMap.OnMarkerClickListener markerClickListener = marker -> true;
        //绑定地图Marker的监听器
        aMap.setOnMarkerClickListener(markerClickListener);
        //创建CameraUpdate，构造地图对应的视角参数
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, scale, 0, 0));
        //改变地图状态
        aMap.animateCamera(cameraUpdate);
        // Pinch zoom scales about the screen centre, which is where the camera animation placed
        // the marker.
        aMap.getUiSettings().setGestureScaleByMapCenter(true);
        //禁止手势旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        // The permission request is asynchronous, so the rest of initMap does not wait for the
        // user's answer.
        location();

        // Looks up a nearby place only when either text is missing. When both are given, the
        // extras are shown unchanged.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)){
            PoiSearch.Query query = new PoiSearch.Query(null,"",null);
            // Requests a single result, since onPoiSearched uses only the first item.
            query.setPageSize(1);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to a 300 m radius around the shown coordinates.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 300));
            // The result is delivered to onPoiSearched through the listener set above.
            poiSearch.searchPOIAsyn();//开始异步搜索
        }
    }

    /**
     * When the fine location permission is granted, this turns on the device location layer with a
     * 3 s interval and the my-location button, and hides the zoom buttons. When it is denied, only
     * a toast appears and the marker map keeps working.
     */
    private void location() {
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                // 连续定位，定位点依照设备方向旋转，视角不移动到地图中心点（3秒1次定位）
                myLocationStyle.interval(3000);
                myLocationStyle.myLocationType(5);
                aMap.setMyLocationStyle(myLocationStyle);
                //定位按钮开启
                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                // 隐藏缩放按钮
                aMap.getUiSettings().setZoomControlsEnabled(false);
                aMap.setMyLocationEnabled(true);
            } else {
                ToastUtil.showToast("定位权限拒接，请开启");
            }
        });
    }

    /**
     * Each activity lifecycle callback is forwarded to the map view, and onDestroy releases the
     * map before the activity tears down.
     */
    @Override
    protected void onDestroy() {
        activityOpenLocationBinding.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        activityOpenLocationBinding.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        activityOpenLocationBinding.mapView.onResume();
        super.onResume();
    }

    /**
     * The map view saves its state after super, into the bundle that initData later passes to
     * mapView.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activityOpenLocationBinding.mapView.onSaveInstanceState(outState);
    }

    /**
     * The activity itself handles clicks on both the back and navigation buttons in onClick.
     */
    @Override
    public void initListener() {
        activityOpenLocationBinding.toolbar.backBtn.setOnClickListener(this);
        activityOpenLocationBinding.btNavigation.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Every path reports the click to analytics. The no-app case reports it
     * before its early return, because that return skips the final call.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            finish();
        } else if (viewId == R.id.bt_navigation) {
            // Gets the display names of the installed map apps from LocationUtils. An empty list
            // ends with a toast and no dialog.
            List<String> data = LocationUtils.getApplication(this);
            if (data.size() <= 0) {
                ToastUtil.showToast("暂无可用地图应用");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            ActionSheetDialog.BuildDialog mDialog = new ActionSheetDialog.BuildDialog().
                    setSheetDataBuildRc(this, data, new ActionSheetDialog.ActionSheetDialogClickListen() {
                        @Override
                        public void actionItemClick(int position) {
                            // Matches the chosen display string, and any other name does nothing.
                            // The three helpers take address and coordinates in different orders.
                            // The address may be one that onPoiSearched found.
                            switch (data.get(position)) {
                                case "高德地图":
                                    LocationUtils.gotoGaoDeMap(OpenLocationActivity.this,
                                            latitude, longitude, address);
                                    break;
                                case "腾讯地图":
                                    LocationUtils.gotoTencentMap(OpenLocationActivity.this,
                                            address, latitude, longitude);
                                    break;
                                case "百度地图":
                                    LocationUtils.goToBaiduMap(OpenLocationActivity.this,
                                            address, latitude, longitude);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

            // Shown with an empty fragment tag.
            mDialog.build().show(getSupportFragmentManager(), "");
        } else {
            Timber.i("default");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The result code in i is not checked, and a null or empty result leaves name and address
     * unchanged. Otherwise the first POI's title and snippet replace both fields and their views,
     * so later navigation uses that address.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 搜索失败时结果可能为空
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
            name = poiResult.getPois().get(0).getTitle();
            address = poiResult.getPois().get(0).getSnippet();
            activityOpenLocationBinding.tvName.setText(name);
            activityOpenLocationBinding.tvAddress.setText(address);
        }
    }

    /**
     * Left empty, because initMap uses only the list search.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
