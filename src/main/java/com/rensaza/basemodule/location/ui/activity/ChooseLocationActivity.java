/*
 * Lets the user pick a place by dragging the map under a centre marker or by tapping a nearby POI,
 * then posts the chosen PoiItem as a ChooseLocationEvent and closes. initData sets up the list and
 * calls initMap, which centres the camera on latitude/longitude, adds the marker and builds a
 * 50-item POI search. Every finished camera move stores the new centre in latLng, searches 300 m
 * around it and bounces the marker. The results replace the list and select its first entry. The
 * isSelect flag links a list tap to the search its camera move triggers, so that search does not
 * overwrite the tapped choice.
 */
package com.rensaza.basemodule.location.ui.activity;

import android.Manifest.permission;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.databinding.ActivityChooseLocationBinding;
import com.rensaza.basemodule.location.event.ChooseLocationEvent;
import com.rensaza.basemodule.location.ui.adapter.PoiAdapter;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * description：地图POI选点
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/basemodule/ChooseLocationActivity")
public class ChooseLocationActivity extends BaseActivity implements AMap.OnCameraChangeListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private AMap aMap;
    /**
     * Centre pin. onCameraChange keeps it at the camera target and startJumpAnimation bounces it.
     */
    private Marker marker;
    @Autowired(name = "latitude")
    double latitude;
    @Autowired(name = "longitude")
    double longitude;
    private PoiSearch poiSearch;
    private PoiAdapter poiAdapter;
    /**
     * Choice sent on submit: the first result of the latest applied search, or the last tapped
     * item. It is null until one of those happens.
     */
    private PoiItem poiItem;
    /**
     * Centre used for the next POI search, updated by each finished camera move and by each list
     * tap.
     */
    private LatLng latLng;
    private ActivityChooseLocationBinding activityChooseLocationBinding;
    private RxPermissions rxPermissions;
    /**
     * True between a list tap and the next onPoiSearched, which then skips refreshing the list
     * once and resets the flag.
     */
    private boolean isSelect = false;

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this);
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        activityChooseLocationBinding = ActivityChooseLocationBinding.inflate(LayoutInflater.from(this));
        return activityChooseLocationBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rxPermissions = new RxPermissions(this);
        // The MapView gets onCreate with the saved state before initMap calls getMap. The other
        // lifecycle calls are forwarded further down.
        activityChooseLocationBinding.mapView.onCreate(savedInstanceState);
        activityChooseLocationBinding.toolbar.titleTv.setText(R.string.choose_location);
        activityChooseLocationBinding.rlAddress.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new PoiAdapter(R.layout.item_poi_layout);
        activityChooseLocationBinding.rlAddress.setAdapter(poiAdapter);
        initMap();
    }

    private void initMap(){
        aMap = activityChooseLocationBinding.mapView.getMap();
        // The location layer is configured only inside the permission callback. The camera, marker
        // and search setup below run whatever the permission result is.
        location();
        //显示当前位置
        latLng = new LatLng(latitude, longitude);
        // The CameraPosition arguments are target, zoom, tilt and bearing, so this is zoom 14 with
        // no tilt or rotation.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 0, 0));
        aMap.animateCamera(cameraUpdate);
        // Its finish callback drives every POI search through initPoi.
        aMap.addOnCameraChangeListener(this);
        aMap.getUiSettings().setGestureScaleByMapCenter(true);//以屏幕中心缩放
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
        // The marker starts at the same point as the camera, and onCameraChange then keeps it at
        // the centre.
        marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(icon));
        // Returning true consumes marker taps, so the map's default marker handling does not run.
        aMap.setOnMarkerClickListener(marker -> true);
        // No keyword, an empty category and no city, so the search is defined only by the bound
        // that initPoi sets.
        PoiSearch.Query query = new PoiSearch.Query(null, "", null);
        query.setPageSize(50);
        // One PoiSearch is reused for every camera move; initPoi only swaps its bound.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
    }

    private void location() {
        //申请定位权限后开启定位蓝点
        rxPermissions.request(permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted){
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                // The location dot refreshes every 3000 ms.
                myLocationStyle.interval(3000);
                myLocationStyle.myLocationType(5);
                //设置定位蓝点的Style
                aMap.setMyLocationStyle(myLocationStyle);
                //设置默认定位按钮是否显示，非必需设置。
                aMap.getUiSettings().setMyLocationButtonEnabled(true);
                //隐藏缩放控件，ZoomControlsEnabled contrl缩放按钮控制视野级别
                aMap.getUiSettings().setZoomControlsEnabled(false);
                //显示定位层并且可以触发定位,默认是flase
                aMap.setMyLocationEnabled(true);
            }else {
                // Without the permission there is no location dot, but dragging and searching
                // still work.
                ToastUtil.showToast("定位权限拒接，请开启");
            }
        });
    }

    @Override
    public void initListener() {
        activityChooseLocationBinding.toolbar.backBtn.setOnClickListener(this);
        activityChooseLocationBinding.submitBtn.setOnClickListener(this);
        // A tap selects and highlights the item and moves the camera to it. isSelect then makes
        // the search triggered by that move leave the list and the selection alone.
        poiAdapter.setOnItemClickListener((adapter, view, position) -> {
            isSelect = true;
            poiItem = (PoiItem) adapter.getData().get(position);
            poiAdapter.setSelectPosition(position);
            latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            // changeLatLng keeps the current zoom. When the move finishes, onCameraChangeFinish
            // searches around this point.
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        });
    }

    private void initPoi(){
        // A 300 m radius around latLng replaces the previous bound on the same PoiSearch. The
        // asynchronous result arrives in onPoiSearched.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 300));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failed search (code other than 1000) delivers no result and changes nothing.
        Timber.i("poiResult%s,code%s", poiResult == null ? null : poiResult.getPois().size(), i);
        // Example: dragging the map brings results, so the list is replaced and item 0 is
        // selected. Tapping item 3 moves the camera and runs a search, but this branch is skipped
        // and the else resets isSelect, so item 3 stays chosen.
        if (!isSelect && poiResult != null){
            poiAdapter.setNewData(poiResult.getPois());
            activityChooseLocationBinding.rlAddress.scrollToPosition(0);
            poiAdapter.setSelectPosition(0);
            // An empty result empties the list but leaves poiItem at its previous value, so submit
            // still sends the earlier choice.
            if (poiResult.getPois() != null && poiResult.getPois().size() > 0){
                poiItem = poiResult.getPois().get(0);
            }
        }else {
            // Consumes the one search caused by a list tap, even when it failed. The next camera
            // move refreshes the list again.
            isSelect = false;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        // Forwards destruction to the MapView, matching the onCreate forwarded in initData.
        activityChooseLocationBinding.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        activityChooseLocationBinding.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        activityChooseLocationBinding.mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the map's state goes into the same outState that initData later
        // passes back to mapView.onCreate.
        activityChooseLocationBinding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called repeatedly during a move, so the marker tracks the screen centre while the map is
        // dragged.
        marker.setPosition(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only a finished move updates latLng and searches, so one drag produces one search rather
        // than one per frame.
        latLng = cameraPosition.target;
        initPoi();
        Timber.i("onCameraChangeFinish");
        startJumpAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.submit_btn) {
            // poiItem may still be null if no result or tap has set it.
            EventBus.getDefault().post(new ChooseLocationEvent(poiItem));
            finish();
            Timber.i("default");
        } else {
            Timber.i("default");
        }
    }

    /**
     * 屏幕中心marker 跳动
     */
    public void startJumpAnimation() {

        if (marker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = marker.getPosition();
            Projection projection = aMap.getProjection();
            Point point = projection.toScreenLocation(latLng);
            // The target is 30 dp above the marker on screen, converted back to map coordinates,
            // so the jump height is the same at any zoom.
            point.y -= ScreenUtils.dip2px(ChooseLocationActivity.this, 30);
            LatLng target = projection
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 先升后落的分段插值，形成跳动效果
                    float x = input;
                    // Progress rises from 0 to 0.5 and falls back to 0. For example, x=0.25 gives
                    // 0.375, x=0.5 gives 0.5, x=0.75 gives about 0.067 and x=1 gives 0. The marker
                    // therefore rises about 15 dp and lands where it started.
                    return (float) ((x <= 0.5) ? (0.5 - 2 * (0.5 - x) * (0.5 - x)) :
                            (0.5 - Math.sqrt((x - 0.5f) * (1.5f - x))));
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            marker.setAnimation(animation);
            //开始动画
            marker.startAnimation();

        } else {
            Timber.e( "screenMarker is null");
        }
    }
}
