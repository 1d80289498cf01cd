/*
 * Tests the bridge handlers that leave the app. openURL offers the browsers through a chooser, and
 * launchApplication starts an installed app by package name or by URL scheme. The install helper
 * registers fake activities and intent filters with the shadow package manager, so the handlers
 * can resolve them. The last case makes unresolved intents fail and checks that the page gets only
 * the error answer.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class OpenUrlTest {
    /**
     * Reply template; %s is the handler name, as in "openURL successful".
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
    public void openUrlOffersTheBrowsers() throws Exception {
        // A browser that views https links must be installed for openURL to have something to
        // offer.
        install("org.browser", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "https");
        assertEquals(String.format(OK, "openURL"), page.call("openURL", "{\"url\":\"https://example.org/a\"}"));
        // Starts from the page activity are recorded on its own shadow.
        Intent chooser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("请选择浏览器", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the view intent; its data is the requested URL.
        assertEquals("https://example.org/a", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    @Test
    public void launchApplicationOpensAnInstalledAppByPackageOrScheme() throws Exception {
        // A launcher activity lets the package name resolve to a launch intent.
        install("com.example.app", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        String reply = page.call("launchApplication", "{\"appInf\":{\"pname\":\"com.example.app\"}}");
        assertEquals(String.format(OK, "launchApplication"), reply);
        assertEquals("com.example.app", shadowOf(page.activity).getNextStartedActivity().getComponent().getPackageName());
        // A scheme is opened as ACTION_VIEW with the scheme URL as its data.
        page.call("launchApplication", "{\"appInf\":{\"scheme\":\"myapp://place\"}}");
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " myapp://place", view.getAction() + " " + view.getDataString());
        // no app takes the scheme: one answer, the error
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String id = page.send("launchApplication", "{\"appInf\":{\"scheme\":\"none://x\"}}");
        assertEquals("{\"code\":-1,\"msg\":\"应用不存在\"}", page.answer(id, 5000));
        // No loaded URL carries both this callback id and "successful", so the page got only the
        // error answer.
        assertEquals(0, PageShadow.LOADED.stream().filter(url -> url.contains("\"" + id + "\"") && url.contains("successful")).count());
    }

    /** Installs an app whose activity takes the action, category and data scheme or type (with a "/"). */
    static void install(String pkg, String action, String category, String data) throws Exception {
        // The activity is registered before a filter is attached to it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        // Data that contains "/" is taken as a MIME type, such as "text/plain"; other data is
        // taken as a scheme, such as "https". Null adds no data, which suits launcher filters.
        if (data != null && data.contains("/")) {
            filter.addDataType(data);
        } else if (data != null) {
            filter.addDataScheme(data);
        }
        pm.addIntentFilterForActivity(activity, filter);
    }
}
