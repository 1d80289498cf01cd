/*
 * Checks that a navigation list which changes while the main screen is open offers a restart
 * instead of rebuilding the tabs, and that confirming starts the splash. The controller is kept so
 * the activity can be paused and resumed after the first load. The same map handed to backend is
 * then edited to hold a second entry. The test expects the RemainDialog fragment with its view, an
 * unchanged single tab, and a SplashActivity start followed by the main screen finishing.
 */
package com.rensaza.g.module.main.ui;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.rensaza.g.AppTestSupport;
import com.rensaza.g.R;
import com.rensaza.g.main.dialog.RemainDialog;
import com.rensaza.g.module.login.ui.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RestartTest {
    private static final String HOME = "{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"}";
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void changedNavigationOffersRestartAndConfirmingStartsAtTheSplash() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("/app/navigation", "[" + HOME + "]");
        data.put("/agent/app/version", "{\"updateType\":\"NONE\"}");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BottomTabView tabs = main.findViewById(R.id.bottomView);
        runUntil(() -> tabs.getChildCount() == 1, 10000);

        // The second entry is HOME renamed to NEWS with its own name, so the list now has two
        // entries against the one tab shown.
        data.put("/app/navigation", "[" + HOME + "," + HOME.replace("HOME", "NEWS").replace("首页", "新闻") + "]");
        // The test relies on this pause and resume to make the screen read navigation again from
        // the edited map.
        controller.pause().resume();
        RemainDialog[] dialog = new RemainDialog[1];
        runUntil(() -> (dialog[0] = (RemainDialog) main.getSupportFragmentManager().findFragmentByTag("RemainDialog")) != null
                && dialog[0].getView() != null, 10000);
        // Still one tab while the dialog is up: the new list is not applied to the bar on its own.
        assertEquals(1, tabs.getChildCount());

        dialog[0].getView().findViewById(R.id.positive_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Finishing may happen through posted work, so the test polls for it instead of asserting
        // at once.
        runUntil(main::isFinishing, 1000);
    }
}
