package com.rensaza.basemodule.router;

import static com.rensaza.g.AppTestSupport.follow;
import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.rensaza.g.AppTestSupport;
import com.rensaza.g.common.activity.CommonToolsActivity;
import com.rensaza.g.common.activity.CommonWebViewActivity;
import com.rensaza.g.module.login.ui.SplashActivity;
import com.rensaza.g.module.main.ui.MainActivity;
import com.torlerio.ocr.activity.OcrChoosePhotoFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepLinkTest {
    /**
     * The url parameter is percent-encoded. The opened page must get it decoded, and k=v must
     * arrive as an extra.
     */
    private static final String LINK = "gw://g1.com/app/webview?url=http%3A%2F%2F127.0.0.1%3A44480%2Fp.html&k=v";
    private MockWebServer server;

    @Before
    public void backend() throws Exception {
        // Backend replies for the start-up requests: a home module HOME of appType 3, and no app
        // update.
        Map<String, String> data = new HashMap<>();
        data.put("/config/app-*", "{\"appHomeModule\":{\"pact\":\"gframework\",\"appId\":\"HOME\",\"para\":\"\"}}");
        data.put("/app/application", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\"}]");
        data.put("/app/navigation", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"}]");
        data.put("/agent/app/version", "{\"updateType\":\"NONE\"}");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void linkReachesRouterWhichOpensTheMappedRouteWithTheQueryAsExtras() {
        Activity router = Robolectric.buildActivity(RouterActivity.class, view()).setup().get();
        assertPageOpened(shadowOf(router).getNextStartedActivity());
        // The router finishes once it has handed the link on.
        assertTrue(router.isFinishing());
    }

    @Test
    public void linkWhileTheAppIsNotRunningWaitsForTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // Reporting the app's own process as cached makes the router treat the app as not running
        // and go through the splash screen first.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Activity router = Robolectric.buildActivity(RouterActivity.class, view()).setup().get();
        Activity splash = follow(router, 5000);
        assertTrue(splash instanceof SplashActivity);
        Activity main = follow(splash, 10000);
        assertTrue(main instanceof MainActivity);
        Intent[] next = new Intent[1];
        // The page opens only once the main screen exists, so the main screen's started activities
        // are polled rather than read once.
        runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        assertPageOpened(next[0]);
    }

    @Test
    public void nativeLinkOpensTheModuleNamedByItsAppAlias() {
        Activity router = Robolectric.buildActivity(RouterActivity.class, view("gw://g1.com/app/native?appAlias=ocr")).setup().get();
        Activity tools = follow(router, 5000);
        assertTrue(tools instanceof CommonToolsActivity);
        // appAlias=ocr is expected to put OcrChoosePhotoFragment into the tools screen.
        assertTrue(((CommonToolsActivity) tools).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OcrChoosePhotoFragment));
    }

    @Test
    public void targetPathOfTheMainScreenOpensOnceAcrossNewIntentsAndResumes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_path", LINK);
        // Each launch gets its own copy of intent, so setup and the later onNewIntent each see a
        // separate Intent object.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(intent)).setup();
        int[] opened = {0};
        // Drains every started intent, checking that each is the expected page and counting it. It
        // always returns true, so it can be joined with the count check inside runUntil.
        BooleanSupplier count = () -> {
            for (Intent page; (page = shadowOf(main.get()).getNextStartedActivity()) != null; opened[0]++) {
                assertPageOpened(page);
            }
            return true;
        };
        runUntil(() -> count.getAsBoolean() && opened[0] == 1, 5000);
        // A new intent with the same target_path opens the page a second time.
        main.pause().newIntent(new Intent(intent)).resume();
        runUntil(() -> count.getAsBoolean() && opened[0] == 2, 5000);
        main.pause().resume();
        // A plain pause and resume must open nothing: the test keeps draining for 1.5 s and then
        // expects the count to still be 2.
        long end = System.currentTimeMillis() + 1500;
        runUntil(() -> count.getAsBoolean() && System.currentTimeMillis() > end, 5000);
        assertEquals(2, opened[0]);
    }

    private static Intent view() {
        return view(LINK);
    }

    /** The link as a browser hands it to Android, resolved through the app's intent filters. */
    private static Intent view(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Context app = RuntimeEnvironment.getApplication();
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(RouterActivity.class.getName(), target);
        return intent.setClassName(app, target);
    }

    private static void assertPageOpened(Intent page) {
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:44480/p.html", page.getStringExtra("url"));
        assertEquals("v", page.getStringExtra("k"));
    }
}
