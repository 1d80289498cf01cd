/*
 * Robolectric tests for the page bridge's navigation handlers. A page asks to navigate through the
 * harness, and each test checks the activity intents that result, the global list of current
 * pages, and how activities finish. Setup writes the stored navigation and module lists to
 * preferences before the harness is readied, and the harness serves the same navigation, so the
 * page sees both when it starts. Looper mode is paused, so posted UI work runs only when a test
 * idles the main looper or waits through the harness.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rensaza.basemodule.base.AppManager;
import com.rensaza.basemodule.base.BaseApplication;
import com.rensaza.basemodule.base.BaseControlCenter;
import com.rensaza.basemodule.common.activity.BaseCommonWebViewActivity;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;
import com.rensaza.g.common.activity.CommonWebViewActivity;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class NavigationTest {
    /**
     * Second tab of the navigation. Its position in NAV makes it tab index 1 for switchTab.
     */
    private static final String T2 = "http://127.0.0.1:44480/t2.html";
    /**
     * Two web apps (appType 3) in tab order: PAGE at index 0 and T2 at index 1. The page under
     * test is PAGE.
     */
    private static final String NAV = "[{\"appId\":\"PAGE\",\"appType\":3,\"appUrl\":\"" + PageHarness.PAGE + "\",\"name\":\"页面\"},"
            + "{\"appId\":\"T2\",\"appType\":3,\"appUrl\":\"" + T2 + "\",\"name\":\"二\"}]";
    private PageHarness page;

    @Before
    public void open() throws Exception {
        // what the splash stored: the navigation and the apps (one offline package)
        AppTestSupport.putPref("base_project_main_config", NAV);
        AppTestSupport.putPref("module_list", NAV.replace("]", ",{\"appId\":\"OFF\",\"appType\":1,\"appUrl\":\"/index.html\"}]"));
        // The harness answers its stubbed "GET /app/navigation" request with NAV.
        page = PageHarness.ready(Collections.singletonMap("GET /app/navigation", NAV));
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void navigateToOpensPageWhichNavigateBackClosesAndRedirectToBuildsAppUrl() throws Exception {
        // A path that starts with "?" is added to the calling page's own URL, giving PAGE + "?q=1"
        // as checked two lines down.
        assertEquals("{\"code\":0,\"msg\":\"navigateTo successful\"}", page.call("navigateTo", "{\"path\":\"?q=1\"}"));
        // Waits up to 5000 ms for the activity that the page activity started.
        BaseCommonWebViewActivity opened = (BaseCommonWebViewActivity) AppTestSupport.follow(page.activity, 5000);
        assertEquals(PageHarness.PAGE + "?q=1", opened.getIntent().getStringExtra("url"));
        // The launching page is listed by appId. The opened page has not yet sent its config, so
        // it is listed by host:port and path.
        assertEquals("[{\"appId\":\"PAGE\"},{\"appId\":\"127.0.0.1:44480\",\"path\":\"/page.html\"}]", page.call("getCurrentPages", ""));

        // The opened page first sends config with its appId, then asks for navigateBack by one
        // page. Closing goes through an onBackPress event that the page must answer.
        say(opened.webView, null, "config", "{\"appId\":\"PAGE\"}");
        say(opened.webView, null, "navigateBack", "{\"pages\":1}");
        page.event("onBackPress", 5000);
        // The onBackPress event sent to the page carries a JAVA_CB_ callback id. The regex takes
        // that id from the URLs the shadow has loaded.
        Matcher asked = Pattern.compile("onBackPress.*(JAVA_CB_[0-9_]+)").matcher(String.join("\n", PageShadow.LOADED));
        assertTrue(asked.find());
        // Answering "false" means the page does not keep the back press. The activity finishes and
        // the page list drops back to one entry.
        say(opened.webView, asked.group(1), null, "false");
        assertTrue(opened.isFinishing());
        assertEquals(1, BaseApplication.appGlobalDataBean.getCurrentPages().size());

        assertEquals("{\"code\":0,\"msg\":\"redirectTo successful\"}", page.call("redirectTo", "{\"appId\":\"OFF\",\"path\":\"/detail?id=7\"}"));
        Intent redirected = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.rensaza.g.common.activity.CommonWebViewActivity", redirected.getComponent().getClassName());
        assertEquals("gframework://OFF/detail?id=7", redirected.getStringExtra("url"));
    }

    @Test
    public void switchTabSelectsTheTabAndReLaunchRestartsAtSplash() {
        // without an appId the page's own app is meant
        assertEquals("{\"code\":0,\"msg\":\"switchTab successful\"}", page.call("switchTab", "{}"));
        // PAGE is the first NAV entry, so the index extra is "0".
        assertEquals("0", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("index"));
        assertEquals("{\"code\":0,\"msg\":\"switchTab successful\"}", page.call("switchTab", "{\"appId\":\"T2\"}"));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", main.getStringExtra("index"));
        // MainActivity is singleTask: the running one gets the intent
        ReflectionHelpers.callInstanceMethod(page.activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, main));
        // Runs the fragment transaction that onNewIntent posted. Only then is the T2 fragment
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.isVisible() && T2.equals(f.getArguments().getString("url"))));

        // reLaunch stores the target (PAGE + "?r=1") as the skip URL, starts the splash screen and
        // finishes the page activity.
        assertEquals("{\"code\":0,\"msg\":\"reLaunch successful\"}", page.call("reLaunch", "{\"path\":\"?r=1\"}"));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.rensaza.g.module.login.ui.SplashActivity", splash.getComponent().getClassName());
        assertEquals(PageHarness.PAGE + "?r=1", BaseApplication.appGlobalDataBean.getSkipUrl().getPath());
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void aClosedWebPageLeavesTheWebPageStackAndFinishSeveralCommonWebViewClosesTheNewest() {
        // The activity is finished and driven through destroy, so it must leave the web-page
        // stack.
        Intent intent = new Intent().putExtra("url", T2);
        ActivityController<CommonWebViewActivity> closed = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        closed.get().finish();
        closed.pause().stop().destroy();
        assertFalse(BaseControlCenter.getCommonWebViewStack().contains(closed.get()));

        CommonWebViewActivity open = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // With one page requested, the newest CommonWebViewActivity, open, is the one that
        // finishes.
        AppManager.getInstance().finishSeveralCommonWebView(1);
        assertTrue(open.isFinishing());
    }

    /** A page message into a WebView: a call (handlerName, data) or an answer (responseId, data). */
    private static void say(BridgeWebView web, String responseId, String handlerName, String data) throws Exception {
        // Builds the JSON a page sends. With a responseId it is an answer to a native callback;
        // otherwise it is a handler call with its data.
        web.handlePageMessage(responseId != null ? new JSONObject().put("responseId", responseId).put("responseData", data).toString()
                : new JSONObject().put("handlerName", handlerName).put("data", data).toString());
    }
}
