/*
 * Checks that getHCEState reports a different errCode for each device state: no NFC, NFC without
 * host card emulation, adapter off, and ready. It also checks that startHCE and stopHCE switch the
 * adapter's reader mode on and off. The harness is created inside the test, so the After method's
 * close relies on that step having run.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class NfcTest {
    private PageHarness page;

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void hceStateByTheDeviceAndReaderModeOnAndOff() throws Exception {
        // No stubbed requests are needed.
        page = PageHarness.ready(Collections.emptyMap());
        ShadowPackageManager device = shadowOf(page.activity.getPackageManager());
        device.setSystemFeature(PackageManager.FEATURE_NFC, false);
        device.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, false);
        // No NFC feature gives 13000. NFC without host card emulation gives 13002. Both features
        // with the adapter off give 13001. Everything on gives 0.
        assertEquals("{\"errCode\":13000}", page.call("getHCEState", ""));
        device.setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertEquals("{\"errCode\":13002}", page.call("getHCEState", ""));
        device.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        // The default adapter is fetched only after both features are on, so its enabled state can
        // be set.
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(page.activity);
        shadowOf(nfc).setEnabled(false);
        assertEquals("{\"errCode\":13001}", page.call("getHCEState", ""));
        shadowOf(nfc).setEnabled(true);
        assertEquals("{\"errCode\":0}", page.call("getHCEState", ""));

        page.send("startHCE", "");
        assertTrue(shadowOf(nfc).isInReaderMode());
        // A message is sent while reader mode is on. Only the reader-mode state before and after
        // is checked.
        page.send("sendHCEMessage", "{\"data\":\"00A4\"}");
        page.send("stopHCE", "");
        assertFalse(shadowOf(nfc).isInReaderMode());
    }
}
