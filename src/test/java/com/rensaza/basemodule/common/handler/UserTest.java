/*
 * Checks the token and user-info calls and how the token affects the app's shared OkHttp client,
 * plus the login, logout and checkVersion calls. A token stored with setToken must go out as the
 * Authorization header on requests from OkHttpClientManager's client, be kept out of the "Okhttp"
 * log, and never be dropped to retry a failed request. The second test seeds the preferences that
 * login and logout read for their target pages.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensaza.basemodule.http.OkHttpClientManager;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class UserTest {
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
    public void tokenAndUserInfoAreKeptAndTheTokenGoesOutAsAuthorization() throws Exception {
        // setToken takes the raw text as its data, not a JSON object.
        assertEquals("{\"code\":0,\"msg\":\"setToken successful\"}", page.call("setToken", "T0K"));
        assertEquals("T0K", page.call("getToken", ""));
        assertEquals("{\"code\":0,\"msg\":\"setUserInfo successful\"}", page.call("setUserInfo", "{\"name\":\"张三\"}"));
        assertEquals("{\"name\":\"张三\"}", page.call("getUserInfo", ""));
        // a request on the app's client that does not opt out with token:no
        OkHttpClientManager.getClient().newCall(new Request.Builder().url(page.server.url("/probe")).build()).execute().close();
        // Other requests can reach the harness's server too, so requests are taken until the probe
        // arrives.
        RecordedRequest request;
        do {
            request = page.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!"/probe".equals(request.getPath()));
        assertEquals("T0K", request.getHeader("Authorization"));
        // The token must not appear in any message logged under the "Okhttp" tag.
        assertTrue(ShadowLog.getLogsForTag("Okhttp").stream().noneMatch(log -> log.msg.contains("T0K")));
        // a request that fails with the token is not sent once more without it
        try (MockWebServer failing = new MockWebServer()) {
            // The server disconnects only requests that carry Authorization and answers a plain
            // response to one without it, so a retry without the token would succeed.
            failing.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest r) {
                    return r.getHeader("Authorization") == null ? new MockResponse()
                            : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
            });
            // An IOException shows the failed call ended there, with no second attempt minus the
            // header.
            assertThrows(IOException.class, () -> OkHttpClientManager.getClient()
                    .newCall(new Request.Builder().url(failing.url("/probe")).build()).execute());
        }
    }

    @Test
    public void loginOpensLoginPageLogoutDropsTokenAndGoesHomeCheckVersionAsksServer() {
        // These keys, spelled as stored, name the login and home pages the calls open.
        AppTestSupport.putPref("base_config_login_moudle", "gframework://LOGIN/login.html");
        AppTestSupport.putPref("base_config_home_module", "gframework://PAGE/home.html");
        AppTestSupport.putPref("base_project_main_config", "[{\"appId\":\"PAGE\",\"appType\":1}]");
        assertEquals("{\"code\":0,\"msg\":\"login successful\"}", page.call("login", ""));
        // login starts its screen from the application context, so the application's shadow
        // records it.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("gframework://LOGIN/login.html", login.getStringExtra("url"));
        // The login screen is opened with isFromSplash set to true.
        assertTrue(login.getBooleanExtra("isFromSplash", false));

        page.call("setToken", "T0K");
        // logout clears the token, so getToken then answers the empty string.
        assertEquals("{\"code\":0,\"msg\":\"logout successful\"}", page.call("logout", ""));
        assertEquals("", page.call("getToken", ""));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // logout starts the main screen by class name with the configured home page as "url".
        assertEquals("com.rensaza.g.module.main.ui.MainActivity", home.getComponent().getClassName());
        assertEquals("gframework://PAGE/home.html", home.getStringExtra("url"));

        // Against the harness's server, checkVersion answers code 0 with its up-to-date message.
        assertEquals("{\"code\":0,\"msg\":\"当前已是最新版本\"}", page.call("checkVersion", ""));
    }
}
