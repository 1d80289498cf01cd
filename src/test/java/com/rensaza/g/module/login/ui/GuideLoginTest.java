/*
 * Starts the splash against a mock backend whose config decides the next screen, then checks which
 * screen follows. start builds that config from the caller's fields plus home and login modules
 * that resolve to pages on HOST. It also stores agent id A1001 and grants permissions before
 * building the splash. One test gives a two-image guide and expects a pager, a button that is
 * visible only on the last page, and MainActivity after it. The other sets appMandatoryLogin to 1
 * with no token and expects the login page in the web view screen.
 */
package com.rensaza.g.module.login.ui;

import static com.rensaza.g.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rensaza.basemodule.ui.activity.GuideActivity;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.common.activity.CommonWebViewActivity;
import com.rensaza.g.module.main.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideLoginTest {
    private static final String HOST = "http://127.0.0.1:44480/";
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void newerGuideShowsItsPagesAndTheLastPageButtonGoesOnToMain() throws Exception {
        // start wraps these fields in braces with further members after them, so they must be JSON
        // members without outer braces and without a leading or trailing comma.
        Activity splash = start("\"appSysGuide\":{\"state\":1,\"leadingDiagram\":{\"timeStamp\":1700000000000,\"urlList\":[\""
                + HOST + "g1.png\",\"" + HOST + "g2.png\"]},\"buttonAttribute\":{\"width\":120,\"height\":40,\"picture\":\""
                + HOST + "go.png\",\"bottomDistance\":10}},\"appMandatoryLogin\":0");
        GuideActivity guide = (GuideActivity) follow(splash, 10000);
        ViewPager pager = guide.findViewById(com.rensaza.basemodule.R.id.viewpager);
        View button = guide.findViewById(com.rensaza.basemodule.R.id.imageview);
        assertEquals(2, pager.getAdapter().getCount());
        // With two pages, the button starts hidden on page 0 and shows once page 1, the last one,
        // is selected.
        assertEquals(View.INVISIBLE, button.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(follow(guide, 5000) instanceof MainActivity);
    }

    @Test
    public void mandatoryLoginWithoutTokenOpensTheLoginModuleAsAPage() throws Exception {
        Activity splash = start("\"appMandatoryLogin\":1");
        Activity login = follow(splash, 10000);
        assertTrue(login instanceof CommonWebViewActivity);
        // The url extra must be the LOGIN appUrl from /app/application, which checks that appId
        // LOGIN in the config is resolved through the application list.
        assertEquals(HOST + "login.html", login.getIntent().getStringExtra("url"));
    }

    /** Starts the splash against a backend whose config carries the given fields. */
    private Activity start(String configFields) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("/config/app-*", "{" + configFields + ",\"appHomeModule\":{\"pact\":\"gframework\",\"appId\":\"HOME\"},"
                + "\"appLoginModule\":{\"pact\":\"gframework\",\"appId\":\"LOGIN\"}}");
        data.put("/app/application", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"" + HOST + "home.html\"},"
                + "{\"appId\":\"LOGIN\",\"appType\":3,\"appUrl\":\"" + HOST + "login.html\"}]");
        data.put("/app/navigation", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"" + HOST + "home.html\",\"name\":\"首页\"}]");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }
}
