/*
 * Checks the getLocation bridge call against a GPS fix planted in Robolectric's LocationManager
 * shadow. The test creates the page itself, grants location permissions and sets the last known
 * GPS fix. It then makes three calls on that one page. The first asks for the device frame with
 * altitude and gets every field back unchanged. The second uses the default frame, so the point
 * shifts and altitude is left out. The third runs with no fix and both providers off, and must
 * answer the error JSON.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class GetLocationTest {
    private PageHarness page;

    @After
    public void close() throws Exception {
        // the tab's location handler leaves EventBus as when its screen goes, else it answers later tests' choices
        ((LifecycleRegistry) page.activity.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        page.close();
    }

    /** AMap answers GCJ-02 (the device's WGS-84 point 28.4534, 117.9350 is 28.4500, 117.9400 there); "wgs84" turns it back. */
    @Test
    public void getLocationAnswersTheFixInGcj02OrInWgs84() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        // Coarse and fine are both granted so that the handler's location access is permitted
        // before the fix is read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.453413);
        fix.setLongitude(117.935026);
        fix.setSpeed(1.5f);
        fix.setAccuracy(8f);
        fix.setAltitude(40);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only a last known fix is set and no live updates are fed, so each answer below is built
        // from this one Location object.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // "type":"wgs84" keeps the device's frame and "altitude":true asks for height, so
        // latitude, longitude, speed, accuracy and altitude all come back as set, within 1e-5
        // degrees.
        JSONObject wgs = new JSONObject(page.call("getLocation", "{\"type\":\"wgs84\",\"altitude\":true,\"isHighAccuracy\":true}"));
        assertEquals(28.453413, wgs.getDouble("latitude"), 1e-5);
        assertEquals(117.935026, wgs.getDouble("longitude"), 1e-5);
        assertEquals(1.5, wgs.getDouble("speed"), 1e-6);
        assertEquals(8, wgs.getDouble("accuracy"), 1e-6);
        assertEquals(40, wgs.getDouble("altitude"), 1e-6);

        // With no type, the point moves by about -0.0034 in latitude (28.453413 to 28.4500) and
        // +0.0050 in longitude (117.935026 to 117.9400). Altitude is absent because it was not
        // asked for.
        JSONObject gcj = new JSONObject(page.call("getLocation", "{\"isHighAccuracy\":true}"));
        assertEquals(28.4500, gcj.getDouble("latitude"), 1e-5);
        assertEquals(117.9400, gcj.getDouble("longitude"), 1e-5);
        assertFalse(gcj.has("altitude"));

        // Clearing the fix and disabling both the GPS and network providers leaves no source, so
        // the call answers code -1 with that exact message instead of a location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("{\"code\":-1,\"msg\":\"定位失败，没有可用的定位来源\"}", page.call("getLocation", "{\"isHighAccuracy\":true}"));
    }
}
