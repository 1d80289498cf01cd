/*
 * Checks that getSystemInfo reports device fields from Build, screen size from the system display
 * metrics, a safe area below the status bar, camera and location permission state, the saved main
 * host, and the orientation. Camera permission and the host are set before the harness is ready,
 * so the page sees them from its first call.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.Resources;
import android.os.Build;

import com.rensaza.basemodule.http.HostHub;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;
import com.rensaza.g.R;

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
public class SystemInfoTest {
    private PageHarness page;

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void getSystemInfoAnswersDeviceScreenPermissionsAndHost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as the splash saves it before the main screen
        String host = RuntimeEnvironment.getApplication().getString(R.string.app_main_host);
        // Saved under "app_main_host", which is the value the call reports as "host".
        HostHub.getInstance().saveHost("app_main_host", host);
        page = PageHarness.ready(Collections.emptyMap());

        JSONObject info = new JSONObject(page.call("getSystemInfo", ""));
        // Compared as one joined string so a mismatch shows all four fields at once; the device
        // field is read from the key "devices".
        assertEquals(Build.BRAND + "/" + Build.MODEL + "/" + Build.DEVICE + "/Android",
                info.getString("brand") + "/" + info.getString("model") + "/" + info.getString("devices") + "/" + info.getString("platform"));
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, info.getInt("screenWidth"));
        assertEquals(height, info.getInt("screenHeight"));
        JSONObject safeArea = info.getJSONObject("safeArea");
        // the screen below the status bar
        assertEquals(height, safeArea.getInt("bottom"));
        // The safe area starts at the status bar: with a screen of 800 and a bar of 24, top is 24
        // and height is 776.
        assertEquals(info.getInt("statusBarHeight"), safeArea.getInt("top"));
        assertEquals(height - info.getInt("statusBarHeight"), safeArea.getInt("height"));
        assertTrue(info.getBoolean("cameraAuthorized"));
        // Only CAMERA was granted, so location must report false.
        assertFalse(info.getBoolean("locationAuthorized"));
        assertEquals(host, info.getString("host"));
        assertEquals("PORTRAIT", info.getString("deviceOrientation"));
    }
}
