/*
 * Drives app start-up against a MockWebServer backend whose /config/app-* answer holds the
 * appPush.android settings, then checks which push service the app registers with. For the JPush
 * and gPush configs, start() clears the stored device_token and launches SplashActivity. It then
 * polls until the app has stored a new token and posted that token to /app/push, and returns the
 * posted JSON. For Umeng no token arrives in the test, so the check stops at the key and secret
 * the PushAgent was given.
 */
package cn.wildfirechat.push;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.rensaza.g.AppTestSupport;
import com.rensaza.g.module.login.ui.SplashActivity;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushRegistrationTest {
    private final Map<String, String> data = new HashMap<>();
    private MockWebServer server;

    @Before
    public void backend() throws Exception {
        // a fresh process: no subscribers left by earlier tests' screens
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The same map gets new /config/app-* entries from start() and the Umeng case before each
        // launch.
        data.put("/app/application", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\"}]");
        data.put("/app/navigation", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"}]");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() throws Exception {
        // Each test gets its own server from backend(), so the server is shut down after every
        // test.
        server.shutdown();
    }

    @Test
    public void jPushTokenIsStoredAndPosted() throws Exception {
        JSONObject body = start("{\"type\":\"jPush\",\"jPush\":{\"appKey\":\"K1\"}}");
        assertEquals("jPush", body.getString("pushPlatform"));
        assertEquals(2, body.getInt("platform"));
    }

    @Test
    public void configTypePicksTheService() throws Exception {
        String gPush = "{\"type\":\"gPush\",\"gPush\":{\"hwPush\":{\"appId\":\"H1\"},\"xmPush\":{\"appId\":\"X1\",\"appKey\":\"XK\"}}}";
        // Build.BRAND is a static final field, so it is overwritten by reflection. The gPush
        // config lists both hwPush and xmPush, and only the brand changes between the two runs:
        // the first brand set here yields pushType "2", the second yields "1".
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HUAWEI");
        assertEquals("2", start(gPush).getString("pushType"));
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        assertEquals("1", start(gPush).getString("pushType"));
        // Umeng registers with the config's key and secret; its token would come from Umeng's servers
        data.put("/config/app-*", "{\"appPush\":{\"android\":{\"type\":\"uPush\",\"uPush\":{\"appKey\":\"U1\",\"messageSecret\":\"S1\"}}}}");
        // This launch skips start(), because waiting for a posted token would time out. The test
        // only waits until PushAgent has a register callback, then reads back the key and secret
        // it got.
        Robolectric.buildActivity(SplashActivity.class).setup();
        PushAgent umeng = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        runUntil(() -> umeng.getRegisterCallback() != null, 10000);
        assertEquals("U1", umeng.getMessageAppkey());
        assertEquals("S1", umeng.getMessageSecret());
    }

    /** Starts the app with this appPush.android config; returns the /app/push body carrying the token it stored. */
    private JSONObject start(String android) throws Exception {
        data.put("/config/app-*", "{\"appPush\":{\"android\":" + android + "}}");
        Context app = RuntimeEnvironment.getApplication();
        // The token from an earlier launch must be removed, or the poll below could match a stale
        // token before this launch stores its own.
        app.getSharedPreferences(ThirdPartyPushService.SHARED_PREFS_DORAEMON, Context.MODE_PRIVATE).edit().remove("device_token").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array is used because the lambda cannot assign a local variable.
        JSONObject[] body = new JSONObject[1];
        runUntil(() -> {
            String token = app.getSharedPreferences(ThirdPartyPushService.SHARED_PREFS_DORAEMON, Context.MODE_PRIVATE).getString("device_token", null);
            try {
                // Requests are taken only once a token is stored, so earlier requests stay queued
                // until then. Each pass takes one request without waiting and drops it unless it
                // is a /app/push post whose deviceToken equals the stored token; a post carrying
                // an older token is skipped, and the next request is read.
                for (RecordedRequest r; body[0] == null && token != null && (r = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null; ) {
                    JSONObject posted = r.getPath().endsWith("/app/push") ? new JSONObject(r.getBody().readUtf8()) : null;
                    body[0] = posted != null && token.equals(posted.optString("deviceToken")) ? posted : null;
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return body[0] != null;
        }, 10000);
        return body[0];
    }
}
