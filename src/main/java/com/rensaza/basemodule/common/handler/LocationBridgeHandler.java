/*
 * Serves location requests from the web page through the JS bridge: showing a point on a map,
 * picking a place or point of interest, and reading the device position with the AMap location
 * client. Picker screens are opened through the router and answer later through EventBus events,
 * while position fixes arrive on an asynchronous listener. All of these replies use the single
 * stored callback locationBackFunc, so each new request replaces the target of any reply still
 * pending. onCreate must run before a picker reply can be received, since it registers this object
 * with EventBus, and onDestroy unregisters it and releases the location client.
 */
package com.rensaza.basemodule.common.handler;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.location.event.ChooseLocationEvent;
import com.rensaza.basemodule.location.event.ChoosePoiEvent;
import com.rensaza.grouter.RouterSkipHelper;
import com.rensaza.basemodule.utils.LocationUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class LocationBridgeHandler extends BaseBridgeHandler {
    public static final String OPEN_LOCATION = "openLocation";
    public static final String GET_LOCATION = "getLocation";
    public static final String CHOOSE_POI = "choosePoi";
    public static final String CHOOSE_LOCATION = "chooseLocation";
    /**
     * Callback of the latest request; listener and event handlers answer through it, and it is
     * null until some request arrives.
     */
    private CallBackFunction locationBackFunc;
    /**
     * Created lazily on the first getLocation call and reused afterwards.
     */
    private AMapLocationClient locationClient;

    /**
     * Options of the latest getLocation request, kept as fields because the listener reads them
     * after the call has returned.
     */
    private String locationType;
    private boolean altitude;

    public LocationBridgeHandler(AppCompatActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    public LocationBridgeHandler(FragmentActivity mActivity, BridgeWebView bridgeWebView, Config config) {
        super(mActivity, bridgeWebView, config);
    }

    @Override
    public void registerHandler() {
        bridgeWebView.registerHandler(OPEN_LOCATION, this);
        bridgeWebView.registerHandler(GET_LOCATION, this);
        bridgeWebView.registerHandler(CHOOSE_POI,this);
        bridgeWebView.registerHandler(CHOOSE_LOCATION,this);
    }

    @Override
    public void inheritHandler(String action, String jsonParam, CallBackFunction backFunction) {
        super.inheritHandler(action, jsonParam, backFunction);
        // Unlike the file handler, each case ends in break, and the "config" check sits in the
        // default branch.
        switch (action) {
            case OPEN_LOCATION:
                try {
                    this.locationBackFunc = backFunction;
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    // -1 is the sentinel for a missing value, so a coordinate of exactly -1 is
                    // also treated as absent.
                    double latitude = jsonObject.optDouble("latitude",-1);
                    double longitude = jsonObject.optDouble("longitude",-1);
                    if (!jsonObject.has("latitude") || !jsonObject.has("longitude") ||  latitude == -1 || longitude == -1) {
                        buildErrorMsg(backFunction, "latitude和longitude为必填项");
                        return;
                    }
                    // Map zoom defaults to 18 when the page omits it.
                    int scale = jsonObject.optInt("scale",18);
                    String name = jsonObject.optString("name");
                    String address = jsonObject.optString("address");
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude",longitude);
                    bundle.putInt("scale",scale);
                    bundle.putString("name",name);
                    bundle.putString("address",address);
                    // The page gets success as soon as the map screen is launched; nothing is
                    // returned later for this action.
                    RouterSkipHelper.getInstance().launch("/basemodule/OpenLocationActivity",bundle);

                    buildSuccessMsg(backFunction, action + " successful");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CHOOSE_POI:
                this.locationBackFunc = backFunction;
                // No reply is sent here; ChoosePoiBack answers when the picker posts its event.
                RouterSkipHelper.getInstance().launch("/basemodule/ChoosePoiActivity");

                break;
            case CHOOSE_LOCATION:
                try {
                    this.locationBackFunc = backFunction;
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    // Without a default, optDouble yields NaN for a missing key, and NaN is passed
                    // to the picker unchanged.
                    double latitude = jsonObject.optDouble("latitude");
                    double longitude = jsonObject.optDouble("longitude");
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude",latitude);
                    bundle.putDouble("longitude",longitude);
                    // The reply comes later from chooseLocationBack.
                    RouterSkipHelper.getInstance().launch("/basemodule/ChooseLocationActivity",bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_LOCATION:
                try {
                    this.locationBackFunc = backFunction;
                    JSONObject json = new JSONObject(jsonParam);
                    // Only "wgs84" changes behaviour; any other value returns coordinates exactly
                    // as AMap reports them.
                    locationType = json.optString("type");
                    altitude = json.optBoolean("altitude");
                    boolean highAccuracy = json.optBoolean("isHighAccuracy");
                    int highAccuracyExpireTime = json.optInt("highAccuracyExpireTime");
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    // RxPermissions emits true only when both permissions are granted; otherwise
                    // the request fails without starting location.
                    rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {

                                getLocation(highAccuracy, highAccuracyExpireTime);

                            } else {
                                buildErrorMsg(backFunction, "权限拒绝");

                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (!action.equals("config")) {
                    Timber.i("操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The client exists only if a location was requested, hence the null check.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Configures a single fix and starts it; the result arrives later in mAMapLocationListener,
     * which replies to locationBackFunc.
     */
    private void getLocation(boolean isHighAccuracy, int highAccuracyExpireTime) {

        // 复用同一个定位客户端，页面销毁时释放
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mActivity.getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener(mAMapLocationListener);
        }
        // A fresh option object is set on every call, so each request's accuracy mode takes effect
        // even on the reused client.
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        //高精度
        aMapLocationClientOption.setLocationMode(isHighAccuracy ?
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //一次定位
        aMapLocationClientOption.setOnceLocation(true);
        // Asks for a single fix and prefers the most recent one.
        aMapLocationClientOption.setOnceLocationLatest(true);
        // Network timeout in milliseconds, i.e. 8 seconds.
        aMapLocationClientOption.setHttpTimeOut(8000);
        // No address lookup, since the reply carries coordinates only.
        aMapLocationClientOption.setNeedAddress(false);
        locationClient.setLocationOption(aMapLocationClientOption);
        locationClient.startLocation();

    }

    /**
     * Shared by every request on the reused client; a null result produces no reply at all.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {


                // Error code 0 means a successful fix; any other code is passed to the page as an
                // error message.
                if (aMapLocation.getErrorCode() == 0) {
                    JSONObject object = new JSONObject();
                    try {
                        double latitude = aMapLocation.getLatitude();
                        double longitude = aMapLocation.getLongitude();
                        if ("wgs84".equals(locationType)) {
                            // The original latitude is kept because latitude is overwritten on the
                            // next line but the longitude conversion still needs the unconverted
                            // value.
                            double tempLat = latitude;
                            latitude = LocationUtils.GCJ2WGSLat(latitude, longitude);
                            longitude = LocationUtils.GCJ2WGSLon(tempLat, longitude);
                        }
                        object.put("latitude", latitude);
                        object.put("longitude", longitude);
                        object.put("speed", aMapLocation.getSpeed());
                        object.put("accuracy", aMapLocation.getAccuracy());
                        // Altitude is included only when the request asked for it.
                        if (altitude) {
                            object.put("altitude", aMapLocation.getAltitude());
                        }
                        // Both accuracy fields are always sent as 0.
                        object.put("verticalAccuracy", 0);
                        object.put("horizontalAccuracy", 0);
                        locationBackFunc.onCallBack(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Timber.e("location Error, ErrCode:"
                            + aMapLocation.getErrorCode()
                            + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    buildErrorMsg(locationBackFunc, aMapLocation.getErrorInfo());
                }
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseLocationBack(ChooseLocationEvent event) {
        if (event != null) {
            PoiItem poiItem = event.getPoiItem();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("latitude", poiItem.getLatLonPoint().getLatitude());
                jsonObject.put("longitude", poiItem.getLatLonPoint().getLongitude());
                jsonObject.put("address", poiItem.getSnippet());
                jsonObject.put("name", poiItem.getTitle());
                // The callback may still be null if no request stored one, in which case the
                // result is only logged.
                if (locationBackFunc != null) {
                    locationBackFunc.onCallBack(jsonObject.toString());
                }
                Timber.i("lat: %s  lon :%s addressName :%s", poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem.getSnippet());
            } catch (JSONException e) {
                buildErrorMsg(locationBackFunc, "组装数据失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChoosePoiBack(ChoosePoiEvent event) {
        if (event != null) {
            PoiItem poiItem = event.getPoiItem();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", event.getType());
                // For type 1 the reply is, e.g., {"type":1,"city":"..."} with no coordinates.
                if (event.getType() == 1) {
                    jsonObject.put("city", poiItem.getCityName());
                } else {
                    jsonObject.put("latitude", poiItem.getLatLonPoint().getLatitude());
                    jsonObject.put("longitude", poiItem.getLatLonPoint().getLongitude());
                    jsonObject.put("address", poiItem.getSnippet());
                    jsonObject.put("name", poiItem.getTitle());
                    jsonObject.put("city", poiItem.getCityName());
                }


                if (locationBackFunc != null) {
                    locationBackFunc.onCallBack(jsonObject.toString());
                }
            } catch (JSONException e) {
                // A JSON failure here goes to the same stored callback as an error message.
                buildErrorMsg(locationBackFunc, "组装数据失败");
            }
        }
    }
}
