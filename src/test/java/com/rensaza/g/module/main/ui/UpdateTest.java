/*
 * Checks the forced-update path of the main screen. The version endpoint answers FORCE with
 * version 9.9.9 and a download URL on the mock server, and a wrapper dispatcher serves any path
 * ending in .apk from a 200,000-byte array. The test waits for the VersionDialog and checks its
 * title and that cancel is gone. It then taps update, waits for the install intent, and compares
 * the bytes behind that intent's URI with the array. Finally it checks that the progress bar is
 * full and the dialog is still visible.
 */
package com.rensaza.g.module.main.ui;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.dialog.VersionDialog;
import com.rensaza.g.AppTestSupport;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void forcedUpdateHidesCancelDownloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
        // Only the first two bytes are set, to P and K, the start of the zip signature that an APK
        // file carries; the remaining bytes stay zero.
        byte[] apk = new byte[200_000];
        apk[0] = 'P';
        apk[1] = 'K';
        Map<String, String> data = new HashMap<>();
        data.put("/app/navigation", "[{\"appId\":\"HOME\",\"appType\":3,\"appUrl\":\"http://127.0.0.1:44480/home.html\",\"name\":\"首页\"}]");
        data.put("/agent/app/version", "{\"updateType\":\"FORCE\",\"version\":\"9.9.9\",\"description\":\"新功能\","
                + "\"downloadUrl\":\"http://127.0.0.1:44480/files/app-release.apk\"}");
        server = AppTestSupport.backend(data);
        Dispatcher answers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Any path ending in .apk gets the array as its body; every other request goes to
                // the canned dispatcher saved above.
                return request.getPath().endsWith(".apk") ? new MockResponse().setBody(new Buffer().write(apk)) : answers.dispatch(request);
            }
        });
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VersionDialog[] dialog = new VersionDialog[1];
        // The dialog is found by type among the fragments, not by tag. The wait also needs
        // isResumed, so the dialog's view exists before getView is called.
        runUntil(() -> (dialog[0] = (VersionDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VersionDialog).findFirst().orElse(null)) != null && dialog[0].isResumed(), 10000);
        View view = dialog[0].getView();
        assertEquals("发现新版本V9.9.9", ((TextView) view.findViewById(R.id.version_code)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.cancel_btn).getVisibility());

        view.findViewById(R.id.update_btn).performClick();
        Intent[] install = new Intent[1];
        // The install start comes only after the download completes, so it is polled for with a
        // limit of 10000 instead of read right after the click.
        runUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Reading through the content resolver checks that the intent's URI resolves to all
        // 200,000 downloaded bytes, not just to some file.
        try (InputStream in = main.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.progress)).getProgress());
        // Under FORCE the dialog is expected to stay shown after the download.
        assertTrue(dialog[0].isVisible());
    }
}
