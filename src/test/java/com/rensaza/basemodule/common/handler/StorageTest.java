/*
 * Checks the page's key-value storage calls. The per-app calls keep each key as a file in the
 * storage folder FileUtils gives for appId "PAGE", while the global calls keep values that are
 * still readable after the page switches its appId with config. Each write, remove or clear
 * answers a code-0 message built from OK, and each read answers the stored text itself.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class StorageTest {
    /**
     * %s takes the call name, so "setStorage" gives {"code":0,"msg":"setStorage successful"}.
     */
    private static final String OK = "{\"code\":0,\"msg\":\"%s successful\"}";
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void perAppStorageKeepsOneFilePerKeyInTheAppsFolder() throws Exception {
        assertEquals(String.format(OK, "setStorage"), page.call("setStorage", "{\"key\":\"k\",\"data\":\"ab\"}"));
        // The file is named after the key, inside the folder for appId "PAGE".
        File file = new File(FileUtils.getMoudelStorageFileDir(RuntimeEnvironment.getApplication(), "PAGE"), "k");
        assertTrue(file.isFile());
        assertEquals("ab", page.call("getStorage", "{\"key\":\"k\"}"));
        JSONObject info = new JSONObject(page.call("getStorageInfo", ""));
        assertEquals("[\"k\"]", info.getJSONArray("keys").toString());
        // currentSize is in kilobytes: the two bytes of "ab" give 2 / 1024 ≈ 0.00195, compared
        // with no tolerance.
        assertEquals(2 / 1024.0, info.getDouble("currentSize"), 0);
        assertEquals(String.format(OK, "removeStorage"), page.call("removeStorage", "{\"key\":\"k\"}"));
        assertFalse(file.exists());
        // The value holds newlines, including a trailing one, and must come back byte for byte.
        page.call("setStorage", "{\"key\":\"k2\",\"data\":\"c\\nd\\n\"}");
        assertEquals("c\nd\n", page.call("getStorage", "{\"key\":\"k2\"}"));
        assertEquals(String.format(OK, "clearStorage"), page.call("clearStorage", ""));
        // After clearStorage, getStorageInfo lists no keys.
        assertEquals("[]", new JSONObject(page.call("getStorageInfo", "")).getJSONArray("keys").toString());
    }

    @Test
    public void globalStorageKeepsValuesAcrossApps() throws Exception {
        assertEquals(String.format(OK, "setGlobalStorage"), page.call("setGlobalStorage", "{\"key\":\"g\",\"data\":\"v\"}"));
        page.call("setGlobalStorage", "{\"key\":\"h\",\"data\":\"w\"}");
        // Switching the appId makes the later global reads come from another app.
        page.send("config", "{\"appId\":\"OTHER\"}");
        assertEquals("v", page.call("getGlobalStorage", "{\"key\":\"g\"}"));
        JSONObject info = new JSONObject(page.call("getGlobalStorageInfo", ""));
        // Both keys set under the first appId are still listed after the switch.
        assertEquals(2, info.getJSONArray("keys").length());
        assertEquals(String.format(OK, "removeGlobalStorage"), page.call("removeGlobalStorage", "{\"key\":\"g\"}"));
        // A removed key reads as the empty string rather than an error.
        assertEquals("", page.call("getGlobalStorage", "{\"key\":\"g\"}"));
        assertEquals(String.format(OK, "clearGlobalStorage"), page.call("clearGlobalStorage", ""));
        assertEquals("", page.call("getGlobalStorage", "{\"key\":\"h\"}"));
    }
}
