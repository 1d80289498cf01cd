/*
 * Tests the start of the app against a local backend. The splash loads the config and opens the
 * main screen with one tab per navigation entry, a failing server closes the splash with a
 * message, and a permission answer that arrives after the splash is destroyed crashes nothing.
 * SplashHandler's callbacks are counted for an empty package list, a null config and no server.
 * Each test gets the same fixture answers, a stored agent id and granted permissions, and its
 * server is shut down afterwards.
 */
package com.rensaza.g;

import static com.rensaza.g.AppTestSupport.follow;
import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.rensaza.basemodule.common.SplashHandler;
import com.rensaza.g.common.activity.GatewayFragment;
import com.rensaza.g.module.login.ui.SplashActivity;
import com.rensaza.g.module.main.ui.BottomTabView;
import com.rensaza.g.module.main.ui.MainActivity;
import com.torlerio.ocr.activity.OcrChoosePhotoFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    /**
     * The backend keeps this map and reads it on every request, so later puts change the answers
     * of the running server, as the last test relies on.
     */
    private final Map<String, String> data = new HashMap<>();
    private MockWebServer server;

    @Before
    public void backend() throws Exception {
        // Keys are matched exactly against the request path once /g-app is stripped; the home
        // module names HOME, the web entry below.
        data.put("/config/app-*", "{\"appTabBar\":{\"color\":\"#909399\",\"selectedColor\":\"#409EFF\"},\"appMandatoryLogin\":0,"
                + "\"appSysGuide\":{\"state\":0},\"appUpgradeStyle\":{\"checkUpdate\":0},"
                + "\"appHomeModule\":{\"pact\":\"gframework\",\"appId\":\"HOME\",\"para\":\"\"}}");
        data.put("/app/application", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\"}]");
        // Two entries, a web page HOME and a native OCR entry with appType 0, so the main screen
        // is expected to show two tabs.
        data.put("/app/navigation", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"},"
                + "{\"appId\":\"OCR\",\"appType\":0,\"appUrl\":\"gw://g1.com/app/native?appAlias=ocr\",\"name\":\"识别\"}]");
        // Data "null" is still wrapped with code 200, so this path answers successfully with a
        // null body.
        data.put("/app/device", "null");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashLoadsConfigThenMainShowsOneTabPerEntry() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // follow waits for the splash to start its next screen and builds it; the cast fails the
        // test if that screen is not MainActivity.
        MainActivity main = (MainActivity) follow(splash, 10000);
        BottomTabView tabs = main.findViewById(R.id.bottomView);
        // Tabs are added after the navigation answer arrives on a worker thread, so the count is
        // polled rather than read once.
        runUntil(() -> tabs.getChildCount() == 2, 10000);
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(first instanceof GatewayFragment);
        // The first tab is the web entry, carrying HOME's appUrl as its url argument.
        assertEquals("http://127.0.0.1:44480/home.html", first.getArguments().getString("url"));

        // Tapping the second tab must show the native OCR entry's fragment instead of a web page.
        tabs.getChildAt(1).performClick();
        runUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OcrChoosePhotoFragment && f.isVisible()), 5000);
    }

    @Test
    public void firstStartWhoseServerFailsSaysSoAndCloses() {
        // Replacing the dispatcher makes every request, whatever its path, get a code 500
        // envelope.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return AppTestSupport.envelope(500, "null");
            }
        });
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(splash::isFinishing, 10000);
        assertEquals("加载配置失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAnswerAfterTheSplashIsGoneStartsNothing() {
        Throwable[] crash = new Throwable[1];
        // Errors thrown while the looper runs on this thread are recorded instead of ending the
        // test, so the assertion below can check them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Denied permissions make the splash ask for them through its RxPermissions fragment,
        // which is kept before the activity goes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Fragment asking = splash.get().getSupportFragmentManager().findFragmentByTag("RxPermissions");
        splash.destroy();
        // The answer reaches the fragment only after its activity is destroyed, as when a user
        // answers late.
        asking.onRequestPermissionsResult(42, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void startupIsAnsweredOnAnEmptyPackageListANullConfigAndANetworkError() throws Exception {
        // Index 0 counts successes and index 1 failures, summed over all three handlers that share
        // this listener.
        int[] answers = new int[2];
        SplashHandler.CallServerListener listener = new SplashHandler.CallServerListener() {
            @Override
            public void onSuccess() {
                answers[0]++;
            }

            @Override
            public void onFailed() {
                answers[1]++;
            }
        };
        // An empty package list still counts as a success.
        data.put("/app/application", "[]");
        new SplashHandler().callServer(listener);
        runUntil(() -> answers[0] == 1, 5000);
        // With a null config the next start reports a single failure, so answers[1] goes from 0 to
        // 1.
        data.put("/config/app-*", "null");
        new SplashHandler().callServer(listener);
        runUntil(() -> answers[1] == 1, 5000);
        // no backend: each of the three requests reports its failure
        server.shutdown();
        new SplashHandler().callServer(listener);
        // The one earlier failure plus three more gives 4.
        runUntil(() -> answers[1] == 4, 10000);
    }
}
