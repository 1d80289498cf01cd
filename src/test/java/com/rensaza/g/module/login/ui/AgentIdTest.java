/*
 * Drives the splash screen's agent-id flow against a mock backend that answers only requests whose
 * Agent-Id header is A1001. The first test waits for the splash to ask for the id screen, builds
 * that screen, confirms an empty id and then A1001, and hands the screen's result code back to the
 * splash, which must lead to MainActivity. The second test starts with a stored id the backend
 * rejects and expects another splash and a cleared user_token. It then delivers A1001 as a
 * ScanEvent on the default EventBus and confirms the dialog that follows.
 */
package com.rensaza.g.module.login.ui;

import static com.rensaza.g.AppTestSupport.follow;
import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.rensaza.basemodule.event.ScanEvent;
import com.rensaza.basemodule.utils.SPManagerDefault;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.R;
import com.rensaza.g.module.main.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgentIdTest {
    private MockWebServer server;

    /** The backend knows agent A1001 only; any other id is answered 403. */
    @Before
    public void backend() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("/config/app-*", "{\"appHomeModule\":{\"pact\":\"gframework\",\"appId\":\"HOME\",\"para\":\"\"}}");
        data.put("/app/application", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\"}]");
        data.put("/app/navigation", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"}]");
        server = AppTestSupport.backend(data);
        // The canned dispatcher from backend is kept so the wrapper below can delegate to it;
        // without this reference the canned answers would be lost.
        Dispatcher known = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the exact value A1001 reaches the canned answers. A missing header gives
                // null, equals returns false, and the request gets the 403 envelope like any other
                // id.
                return "A1001".equals(request.getHeader("Agent-Id")) ? known.dispatch(request) : AppTestSupport.envelope(403, "null");
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void typedIdIsStoredAndStartupResumes() {
        // This test stores no agent_id before the splash is built, so the splash is expected to
        // ask for the id screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = inputScreen(splash);
        // Robolectric records the start but does not launch it, so the id screen is built by hand
        // from the intent the splash used.
        Activity input = Robolectric.buildActivity(InputAgentIdActivity.class, asked.intent).setup().get();

        input.findViewById(R.id.input).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.rensaza.basemodule.R.id.btn_pos).performClick();
        assertEquals("Id不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        // Reopening the input gives a new dialog, so getLatestDialog is read again before typing.
        input.findViewById(R.id.input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.rensaza.basemodule.R.id.et_msg)).setText("A1001");
        dialog.findViewById(com.rensaza.basemodule.R.id.btn_pos).performClick();
        assertTrue(input.isFinishing());

        // The finished screen's result code is delivered by hand, because no real activity stack
        // returns it to the splash.
        shadowOf(splash).receiveResult(asked.intent, shadowOf(input).getResultCode(), null);
        assertTrue(follow(splash, 10000) instanceof MainActivity);
    }

    @Test
    public void rejectedIdClearsDataAndBackAtSplashAQrCodeSetsANewOne() {
        // A0000 draws a 403 from the wrapper dispatcher; T1 is stored so that its removal can be
        // checked below.
        AppTestSupport.putPref("agent_id", "A0000");
        AppTestSupport.putPref("user_token", "T1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity again = follow(splash, 10000);
        assertTrue(again instanceof SplashActivity);
        assertEquals(null, SPManagerDefault.getInstance().getString("user_token", null));

        ShadowActivity.IntentForResult asked = inputScreen(again);
        Activity input = Robolectric.buildActivity(InputAgentIdActivity.class, asked.intent).setup().get();
        // The id screen is built first so it exists when the event is posted; the payload's id is
        // A1001, the one the backend accepts.
        EventBus.getDefault().post(new ScanEvent("{\"id\":\"A1001\",\"name\":\"示例代理\"}"));
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        ShadowDialog.getLatestDialog().findViewById(com.rensaza.basemodule.R.id.btn_pos).performClick();
        assertEquals("A1001", SPManagerDefault.getInstance().getString("agent_id", null));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
    }

    /** The splash asks for the agent-id screen (request 101); other screens started meanwhile are passed over. */
    private static ShadowActivity.IntentForResult inputScreen(Activity splash) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next start-for-result off the shadow's queue. Starts with any other
        // request code are consumed and dropped until one with 101 turns up.
        runUntil(() -> (asked[0] = shadowOf(splash).getNextStartedActivityForResult()) != null
                && asked[0].requestCode == 101, 10000);
        assertEquals(InputAgentIdActivity.class.getName(), asked[0].intent.getComponent().getClassName());
        // Drains the plain started-activity queue, which holds the same starts again, so later
        // reads of that queue do not see them.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the same starts, as plain intents
        }
        return asked[0];
    }
}
