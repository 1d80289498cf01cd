package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocationClient. The fix comes from Android's LocationManager instead of
 * AMap's network location: the newest last known location of the providers the mode allows (GPS
 * and network, or network only), else one fresh update from the first enabled one within the
 * option's httpTimeOut. The listener hears one AMapLocation on the main thread: error code 0 with
 * the fix (in GCJ-02, as AMapLocation says), or a non-zero code when there is no permission or no
 * fix. Every start gives one result, unless onDestroy comes first.
 */
public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static String apiKey;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.locationMode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                report(new AMapLocation(best));
                return;
            }
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    requestOne(manager, provider);
                    return;
                }
            }
            report(new AMapLocation(ERROR_NO_FIX, "定位失败，没有可用的定位来源"));
        } catch (SecurityException e) {
            report(new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限"));
        }
    }

    /** Releases the client: a result still pending is not delivered. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void requestOne(LocationManager manager, String provider) {
        class Once implements LocationListener, Runnable {
            @Override
            public void onLocationChanged(Location location) {
                finish(new AMapLocation(location));
            }

            @Override
            public void run() {
                finish(new AMapLocation(ERROR_NO_FIX, "定位超时，没有得到定位结果"));
            }

            private void finish(AMapLocation result) {
                handler.removeCallbacks(this);
                manager.removeUpdates(this);
                report(result);
            }
        }
        Once once = new Once();
        handler.postDelayed(once, option.httpTimeOut);
        manager.requestSingleUpdate(provider, once, Looper.getMainLooper());
    }

    private void report(AMapLocation location) {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
