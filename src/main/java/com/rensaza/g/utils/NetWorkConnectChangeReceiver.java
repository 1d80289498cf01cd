/*
 * Turns Wi-Fi network state broadcasts into EventBus events. A NETWORK_STATE_CHANGED_ACTION that
 * carries a NetworkInfo is posted as a NetWorkConnectEvent with 1 when the network is connected
 * and 0 otherwise, for subscribers elsewhere in the app.
 */
package com.rensaza.g.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.rensaza.g.main.event.NetWorkConnectEvent;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class NetWorkConnectChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        boolean connect;
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Timber.i("NETWORK_STATE_CHANGED_ACTION");
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast without the network info extra produces no event.
            if (info != null) {
                // Only the CONNECTED state counts as connected. CONNECTING, DISCONNECTING and
                // every other state post 0.
                connect = NetworkInfo.State.CONNECTED == info.getState();
                if(connect){
                    EventBus.getDefault().post(new NetWorkConnectEvent(1));
                }else {
                    EventBus.getDefault().post(new NetWorkConnectEvent(0));
                }
            }
        }
    }

}
