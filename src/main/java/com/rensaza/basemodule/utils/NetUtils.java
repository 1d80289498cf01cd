/*
 * Checks Wi-Fi and GPS state, lists nearby networks with one entry per name, and joins open or
 * WPA-PSK networks. Both connect methods build a WifiConfiguration with a quoted SSID in newConfig
 * and set its key management. They then hand it to connect, which adds the network, enables it and
 * reconnects, in that order.
 */
package com.rensaza.basemodule.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NetUtils {

    /**
     * 当前是否连着 Wi-Fi
     */
    public static boolean isWifiOpen(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports an active Wi-Fi connection, so Wi-Fi that is switched on but not joined yields
        // false.
        return info != null && info.isConnected();
    }

    /**
     * GPS 是否打开（Android 6 起扫描 Wi-Fi 需要打开定位）
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 扫描到的 Wi-Fi，去掉没有名字的和同名的
     */
    public static List<ScanResult> getScanWifiList(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            // The first result seen for each SSID is kept, in scan order. Later results with the
            // same name, and entries with an empty SSID, are skipped.
            if (!TextUtils.isEmpty(result.SSID) && !names.contains(result.SSID)) {
                names.add(result.SSID);
                list.add(result);
            }
        }
        return list;
    }

    /**
     * 连接没有密码的 Wi-Fi
     */
    public static void connectWifiNoPws(WifiManager wifiManager, String ssid) {
        WifiConfiguration config = newConfig(ssid);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        connect(wifiManager, config);
    }

    /**
     * 连接 WPA/WPA2 密码的 Wi-Fi
     */
    public static void connectWifiPws(WifiManager wifiManager, String ssid, String pws) {
        WifiConfiguration config = newConfig(ssid);
        // The passphrase is wrapped in quotes, which WifiConfiguration reads as plain text rather
        // than as a hex key.
        config.preSharedKey = "\"" + pws + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        connect(wifiManager, config);
    }

    private static WifiConfiguration newConfig(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID in double quotes, so MyNet becomes "MyNet".
        config.SSID = "\"" + ssid + "\"";
        return config;
    }

    private static void connect(WifiManager wifiManager, WifiConfiguration config) {
        int netId = wifiManager.addNetwork(config);
        // Passing true disables the other saved networks so the system tries this one, and
        // reconnect then starts the attempt.
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }
}
