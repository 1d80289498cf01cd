/*
 * Tests that bridge calls change the page's title bar, status bar and pull-down refresh. It also
 * tests that the page hears tab switches, decides on back presses, and gets keyboard heights only
 * after asking for them. The navigation has the web tab PAGE and a native tab W (appType 0), so
 * clicking tab 1 hides the page. The sent helper reads the messages the bridge sent to the page
 * from the URLs the shadow recorded, and idle advances the paused clock so that posted work runs.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensaza.basemodule.R;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class PageBarsTest {
    private PageHarness page;

    /**
     * Tab 0 is the web page; tab 1 is a native workspace.
     */
    @Before
    public void open() throws Exception {
        // the web tab and a native one to switch to
        page = PageHarness.ready(Collections.singletonMap("GET /app/navigation", "[{\"appId\":\"PAGE\",\"appType\":3,\"appUrl\":\""
                + PageHarness.PAGE + "\",\"name\":\"页面\"},{\"appId\":\"W\",\"appType\":0,\"appUrl\":\"n?appAlias=workspace\",\"name\":\"工作台\"}]"));
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    private static void idle() {
        // 100 ms of paused clock is enough to run the posted UI updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The messages the bridge sent to the page for this event, oldest first (the shadow may see a URL twice). */
    private static List<JSONObject> sent(String event) {
        List<JSONObject> found = new ArrayList<>();
        // The LinkedHashSet drops repeated URLs but keeps the order in which they were first
        // loaded.
        for (String url : new LinkedHashSet<>(PageShadow.LOADED)) {
            if (url.contains("\"handlerName\":\"" + event + "\"")) {
                try {
                    // The message JSON starts at the first "{" and ends two characters before the
                    // end of the URL.
                    found.add(new JSONObject(url.substring(url.indexOf('{'), url.length() - 2)));
                } catch (org.json.JSONException e) {
                    // A message that does not parse fails the test.
                    throw new AssertionError(e);
                }
            }
        }
        return found;
    }

    @Test
    public void barsFollowThePage() {
        // The title view belongs to the tab fragment's toolbar.
        TextView title = page.tab.requireView().findViewById(R.id.title_tv);
        assertEquals("{\"code\":0,\"msg\":\"setNavigationBarTitle successful\"}", page.call("setNavigationBarTitle", "{\"title\":\"订单\"}"));
        assertEquals("订单", title.getText().toString());
        // frontColor goes to the title text and backgroundColor to the toolbar.
        page.call("setNavigationBarColor", "{\"frontColor\":\"#ffffff\",\"backgroundColor\":\"#ff0000\"}");
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.RED, ((ColorDrawable) page.tab.requireView().findViewById(R.id.toolbar).getBackground()).getColor());

        page.call("setStatusBackgroundColor", "{\"backgroundColor\":\"#00ff00\"}");
        // The status bar color is applied through posted work, so the clock must advance before
        // checking.
        idle();
        assertEquals(Color.GREEN, page.activity.getWindow().getStatusBarColor());
        // Dark mode here gives a black status bar.
        page.call("setStatusMode", "{\"mode\":\"dark\"}");
        idle();
        assertEquals(Color.BLACK, page.activity.getWindow().getStatusBarColor());

        // The shadow of the tab's web view counts reloads.
        PageShadow web = Shadow.extract(page.web.getView());
        int reloads = web.getReloadInvocations();
        page.send("startPullDownRefresh", "{}");
        // the refresh reloads at once; the header's scroll re-posts itself at the same paused-clock instant, so no idling after it
        assertEquals(reloads + 1, web.getReloadInvocations());
    }

    @Test
    public void pageHearsTabSwitchesAndDecidesOnBack() throws Exception {
        // Opening the page already sent one onShow. Switching to native tab 1 sends onHide, and
        // returning to tab 0 sends a second onShow.
        assertEquals(1, sent("onShow").size());
        ViewGroup tabs = page.activity.findViewById(com.rensaza.g.R.id.bottomView);
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, sent("onHide").size());
        tabs.getChildAt(0).performClick();
        idle();
        assertEquals(2, sent("onShow").size());

        // Back is first put to the page as onBackPress from "backbutton". Nothing starts until the
        // page answers.
        page.activity.onBackPressed();
        JSONObject ask = sent("onBackPress").get(0);
        assertEquals("{\"from\":\"backbutton\"}", ask.getString("data"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        // A "false" answer lets back proceed, and the activity starts a CATEGORY_HOME intent.
        page.web.handlePageMessage(new JSONObject().put("responseId", ask.getString("callbackId")).put("responseData", "false").toString());
        Intent home = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.CATEGORY_HOME, home.getCategories().iterator().next());
    }

    @Test
    public void keyboardHeightReachesThePageOnlyWhileAsked() throws Exception {
        // Keyboard height is the drop in window height converted to dp. At density 2, a 600 px
        // drop is reported as 300.
        Display display = page.activity.getWindowManager().getDefaultDisplay();
        int screen = display.getHeight();
        page.call("openKeyboardHeightChange", "{}");
        keyboard(display, screen - (int) (300 * page.activity.getResources().getDisplayMetrics().density));
        assertEquals("{\"height\":300}", sent("onKeyboardHeightChange").get(0).getString("data"));
        // After closing, restoring the full height sends no further message, so the count stays at
        // 1.
        page.call("closeKeyboardHeightChange", "{}");
        keyboard(display, screen);
        assertEquals(1, sent("onKeyboardHeightChange").size());
    }

    /** The window gets this height, as it does when the keyboard opens or closes (adjustResize). */
    private void keyboard(Display display, int height) {
        shadowOf(display).setHeight(height);
        // Dispatching a resize through the view root lets layout listeners see the new display
        // height.
        ShadowViewRootImpl window = Shadow.extract(page.activity.getWindow().getDecorView().getViewRootImpl());
        window.callDispatchResized();
        idle();
    }
}
