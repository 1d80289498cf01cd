/*
 * Checks RCDownloadManager's downloads against a MockWebServer whose queue answers 404, then
 * "one", then "two", all for the same URL. The callback records only fail, success and finish, so
 * each run's event list reads as the outcome followed by finish. runUntil waits for finish before
 * anything is asserted.
 */
package com.rensaza.basemodule.http;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RCDownloadManagerTest {
    /**
     * A CopyOnWriteArrayList, so runUntil can read it while the download callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final RCDownloadManager.Callback callback = new RCDownloadManager.Callback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long position, long total, int sub) {
        }

        @Override
        public void onFail() {
            events.add("fail");
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Test
    public void aMissingFileFailsLeavingNoFileAndAFinishedUrlDownloadsAgain() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            server.enqueue(new MockResponse().setBody("one"));
            server.enqueue(new MockResponse().setBody("two"));
            String url = server.url("/f.txt").toString();
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.txt");
            RCDownloadManager.getInstance().downloadFile(url, file.getPath(), callback);
            runUntil(() -> events.contains("finish"), 5000);
            // The 404 is the first queued response: a failure, then finish, with no partial file
            // left at the target path.
            assertEquals("[fail, finish]", events.toString());
            assertFalse(file.exists());
            // Two more downloads of the same URL to the same path. Each must fetch again and
            // replace the file, so the second run reads "two" rather than the first run's "one".
            for (String body : new String[]{"one", "two"}) {
                events.clear();
                RCDownloadManager.getInstance().downloadFile(url, file.getPath(), callback);
                runUntil(() -> events.contains("finish"), 5000);
                assertEquals("[success, finish]", events.toString());
                assertEquals(body, new String(Files.readAllBytes(file.toPath())));
            }
        }
    }
}
