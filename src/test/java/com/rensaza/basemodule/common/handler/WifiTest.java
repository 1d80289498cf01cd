/*
 * Drives the page bridge's Wi-Fi calls through PageHarness against Robolectric's shadow Wi-Fi,
 * location and connectivity services, and checks the JSON each call returns or each event the page
 * gets. Setup grants the location, network and Wi-Fi permissions, turns GPS on, and puts the phone
 * on the office network with a guest network also in range, so every test starts from one known
 * radio state. One test walks the normal path: start, list, read the connected network, connect,
 * get the connected event, then stop. The other switches parts of that state off to reach each
 * error code.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class WifiTest {
    /**
     * Success reply expected from start, list-request, connect and stop calls alike.
     */
    private static final String OK = "{\"errCode\":0,\"errMsg\":\"ok\"}";
    /**
     * Expected description of the connected network. It is secure because its scan capabilities
     * carry WPA2-PSK, and its signalStrength is 40 for the RSSI of -60 set in open(); the guest
     * network's -75 is expected as 25.
     */
    private static final String OFFICE = "{\"SSID\":\"办公室\",\"BSSID\":\"0a:00:00:00:00:01\",\"secure\":true,\"signalStrength\":40,\"frequency\":2412}";
    private PageHarness page;
    private WifiManager wifi;
    private LocationManager location;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS must start on, because wifiErrorCodes turns it off to get error 12006 from
        // getWifiList.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the phone is on the office network, and sees it and a guest network
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("办公室");
        shadowOf(connected).setBSSID("0a:00:00:00:00:01");
        shadowOf(connected).setRssi(-60);
        shadowOf(connected).setFrequency(2412);
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("办公室", "0a:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2412),
                ShadowScanResult.newInstance("访客", "0a:00:00:00:00:02", "[ESS]", -75, 5180)));
        // Marks the Wi-Fi network type as connected in the connectivity shadow. A NetworkInfo
        // built the same way later rides in the broadcast that makes the bridge emit
        // onWifiConnected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, wifiConnected());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void startWifiThenListConnectedConnectAndStop() throws Exception {
        assertEquals(OK, page.call("startWifi", ""));
        assertEquals(OK, page.call("getWifiList", ""));
        // The list event carries both scan results in the order they were set. The guest network
        // has only [ESS] in its capabilities, so it is expected as not secure.
        assertEquals("{\"wifiList\":[" + OFFICE + ",{\"SSID\":\"访客\",\"BSSID\":\"0a:00:00:00:00:02\",\"secure\":false,"
                + "\"signalStrength\":25,\"frequency\":5180}]}", page.event("onGetWifiList", 2000));
        assertEquals(OFFICE, page.call("getConnectedWifi", ""));

        assertEquals(OK, page.call("connectWifi", "{\"SSID\":\"访客\",\"password\":\"guest2024\"}"));
        // connectWifi is checked through the shadow. The last enabled network's WifiConfiguration
        // must hold the SSID and password wrapped in double quotes, as WifiConfiguration expects.
        int network = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"访客\" \"guest2024\"", shadowOf(wifi).getWifiConfiguration(network).SSID + " "
                + shadowOf(wifi).getWifiConfiguration(network).preSharedKey);
        // the system says Wi-Fi is connected (to the bridge's receiver: the push SDK's would bind a service it lacks here)
        Intent online = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifiConnected());
        // Each matching receiver is called directly, with the page's activity as its context.
        shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(online).stream()
                .filter(r -> r instanceof DeviceBridgeHandler.WifiReceiver).forEach(r -> r.onReceive(page.activity, online));
        assertEquals("访客", new JSONObject(page.event("onWifiConnected", 2000)).getString("SSID"));

        assertEquals(OK, page.call("stopWifi", ""));
        // After stopWifi the bridge is back in its uninitialised state, so a list request fails
        // with 12000 just as it would before startWifi.
        assertEquals("{\"errCode\":12000,\"errMsg\":\"not init\"}", page.call("getWifiList", ""));
    }

    @Test
    public void wifiErrorCodes() {
        // Called before startWifi, so the bridge reports not init.
        assertEquals("{\"errCode\":12000,\"errMsg\":\"not init\"}", page.call("getConnectedWifi", ""));
        page.call("startWifi", "");
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // GPS is off while Wi-Fi is still on, so the GPS check is the one that fails.
        assertEquals("{\"errCode\":12006,\"errMsg\":\"gps not turned on\"}", page.call("getWifiList", ""));
        // The phone is already connected to the office network, so connecting to it again is
        // refused as a duplicate.
        assertEquals("{\"errCode\":12004,\"errMsg\":\"duplicate request\"}", page.call("connectWifi", "{\"SSID\":\"办公室\"}"));
        // The test expects a four-character password to be rejected with 12002.
        assertEquals("{\"errCode\":12002,\"errMsg\":\"password error Wi-Fi\"}",
                page.call("connectWifi", "{\"SSID\":\"访客\",\"password\":\"1234\"}"));
        // GPS is still off here, yet 12005 is expected: with both off, the Wi-Fi check wins over
        // the GPS check.
        wifi.setWifiEnabled(false);
        assertEquals("{\"errCode\":12005,\"errMsg\":\"wifi not turned on\"}", page.call("getWifiList", ""));
    }

    /**
     * Builds a new connected Wi-Fi NetworkInfo on each call; it is used both for the connectivity
     * shadow and for the CONNECTIVITY_ACTION broadcast.
     */
    private static NetworkInfo wifiConnected() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
    }
}
