/*
 * Tests openNative with the "ocr" alias. The handler replies success, stores a file-preview config
 * in the default preferences, and starts the tools activity with the alias as an extra. Building
 * that activity from the recorded intent shows that the alias makes it add the OCR photo-choosing
 * fragment.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;
import com.rensaza.g.common.activity.CommonToolsActivity;
import com.torlerio.ocr.activity.OcrChoosePhotoFragment;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class OpenNativeTest {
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
    public void openNativeOcrStoresPreviewConfigAndOpensTheOcrTool() throws Exception {
        assertEquals("{\"code\":0,\"msg\":\"success\"}", page.call("openNative", "{\"alias\":\"ocr\",\"param\":{}}"));
        // The preview config is stored as JSON under "app_net_disk_preview_config". An empty
        // default makes the JSONObject parse fail if nothing was stored.
        String preview = SPManagerDefault.getInstance().getString("app_net_disk_preview_config", "");
        assertTrue(new JSONObject(preview).getString("fileType").contains("pdf"));

        Intent tools = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ocr", tools.getStringExtra("alias"));
        // Robolectric only records started intents. Building the activity from the intent runs its
        // setup, so its fragments get added.
        CommonToolsActivity activity = Robolectric.buildActivity(CommonToolsActivity.class, tools).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OcrChoosePhotoFragment));
    }
}
