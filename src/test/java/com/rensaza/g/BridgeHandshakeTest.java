/*
 * Checks the bridge handshake of a web tab. An action sent before config gets no answer. Config
 * makes the native side send gJSBridgeReady, after which setEnableDebug answers success and stores
 * its flag in the default preferences. Each test builds a fresh harness with no extra backend
 * answers and shuts its server down afterwards.
 */
package com.rensaza.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensaza.basemodule.utils.SPManagerDefault;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class BridgeHandshakeTest {
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = new PageHarness(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void actionsWaitForConfigWhichAnswersReadyThenDebugFlagIsStored() {
        // The callback id of this pre-handshake call is kept, so the test can later check that no
        // answer ever reached it.
        String early = page.send("setEnableDebug", "{\"enableDebug\":true}");
        page.send("config", "{\"appId\":\"PAGE\",\"debug\":false}");
        page.event("gJSBridgeReady", 5000);
        assertEquals("{\"code\":0,\"msg\":\"setEnableDebug successful\"}", page.call("setEnableDebug", "{\"enableDebug\":true}"));
        assertTrue(SPManagerDefault.getInstance().getBoolean("enable_debug", false));
        // A missing answer makes runUntil throw AssertionError after 200 ms, which is the expected
        // case. A found answer throws IllegalStateException instead, which is not caught and fails
        // the test.
        try {
            page.answer(early, 200);
            throw new IllegalStateException("an action before config was answered");
        } catch (AssertionError expected) {
            // ignored before the handshake
        }
    }
}
