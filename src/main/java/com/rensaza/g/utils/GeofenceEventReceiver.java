/*
 * Receives geofence broadcasts and, only for the ACTION_TRIGGER_GEOFENCE action, logs the fence
 * id, its coordinates and whether the device entered it.
 */
package com.rensaza.g.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensaza.basemodule.utils.toast.ToastUtil;

import timber.log.Timber;

public class GeofenceEventReceiver extends BroadcastReceiver {

    public static final String ACTION_TRIGGER_GEOFENCE = "action_trigger_geofence";

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtil.showToast("sdfsdfsdfs");
        if (intent != null && ACTION_TRIGGER_GEOFENCE.equals(intent.getAction())) {
            // A missing extra reads as entering. Missing coordinates read as 0.0, so an absent
            // value looks the same as a real zero latitude or longitude.
            boolean enter = intent.getBooleanExtra("entering", true);
            String tag = intent.getStringExtra("KEY_GEOFENCE_ID");
            double lat = intent.getDoubleExtra("KEY_GEOFENCE_LAT", 0.0);
            double lng = intent.getDoubleExtra("KEY_GEOFENCE_LNG", 0.0);
            Timber.i("tag = %s ,lat = %s, lng = %s ,enter =%s", tag, lat, lng, enter);
        }
    }
}
