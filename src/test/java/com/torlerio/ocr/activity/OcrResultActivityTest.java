/*
 * Tests the OCR result screen against a MockWebServer on a fixed local port. The server answers
 * the posted recognition body with a word link and a txt link. It serves every other path as the
 * text "file <path>", but the txt link fails from its second request on. The main test registers a
 * share receiver and builds the screen from a two-page result. It then checks paging, per-page
 * text, the preview URL built for the word file, a txt export that is downloaded and shared, and a
 * second export that fails. A last test checks that MyRecyclerView intercepts a vertical drag.
 */
package com.torlerio.ocr.activity;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;
import com.torlerio.ocr.MyRecyclerView;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.SerializableMap;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class OcrResultActivityTest {
    /**
     * The base of every link the server hands out; its port is the one ocr.start binds, so
     * downloads come back to the same server.
     */
    private static final String HOST = "http://127.0.0.1:44433";

    @Test
    public void resultsPageWithTheirTextPreviewOnlineAndExportTheDownloadedFileToShare() throws Exception {
        MockWebServer ocr = new MockWebServer();
        // One-element arrays let the dispatcher, which runs on the server's threads, record what
        // the test reads later.
        String[] posted = new String[1];
        int[] txt = new int[1];
        ocr.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getMethod().equals("POST")) {
                    // The POST is the recognition request; its body is kept to check that the
                    // screen sends the result body unchanged.
                    posted[0] = request.getBody().readUtf8();
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"download_url_list\":[{\"type\":\"word\",\"download_url\":\""
                            + HOST + "/files/r.docx\"},{\"type\":\"txt\",\"download_url\":\"" + HOST + "/files/r.txt\"}]}}");
                }
                // The counter increases only for the txt path, because the && short-circuits: the
                // first txt download succeeds and every later one gets 404.
                if (request.getPath().equals("/files/r.txt") && ++txt[0] > 1) {
                    return new MockResponse().setResponseCode(404);
                }
                // Every other path (page images, the docx, the first txt) gets "file " plus its
                // path, so a downloaded file's content shows which URL it came from.
                return new MockResponse().setBody(new Buffer().writeUtf8("file " + request.getPath()));
            }
        });
        ocr.start(44433);
        // the OCR module opened from a page: openNative stores the preview service's config, then opens the module
        PageHarness page = PageHarness.ready(Collections.emptyMap());
        page.call("openNative", "{\"alias\":\"ocr\",\"param\":{}}");
        // Consuming the module's launch intent here means the later application-level check sees
        // the preview intent instead.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Receive");
        // An ACTION_SEND receiver for any MIME type in the default category gives the share intent
        // somewhere to resolve.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("*/*");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sharer, send);
        // The finally block closes the page and shuts the server down even when an assertion
        // fails, which frees the port.
        try {
            SerializableMap result = new SerializableMap();
            result.setType(0);
            // Two pages: the first has one text item, the second has two.
            result.setBody("[{\"img_url\":\"" + HOST + "/img/1.jpg\",\"result\":[{\"text\":\"第一页\",\"type\":\"text\"}]},"
                    + "{\"img_url\":\"" + HOST + "/img/2.jpg\",\"result\":[{\"text\":\"第二页\",\"type\":\"text\"},{\"text\":\"end\",\"type\":\"text\"}]}]");
            OcrResultActivity activity = Robolectric.buildActivity(OcrResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    OcrResultActivity.class).putExtra(OcrResultActivity.EXTRA_RESULT, result)).setup().get();
            ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
            assertEquals("2", ((TextView) activity.findViewById(R.id.indext_start)).getText().toString());
            assertEquals("/2", ((TextView) activity.findViewById(R.id.indext_all)).getText().toString());
            RecyclerView texts = activity.findViewById(R.id.bottom_rc);
            runUntil(() -> texts.findViewHolderForAdapterPosition(1) != null, 5000);
            // Each text item is followed by a newline, so the two items of page 2 join as the
            // first text, "\n", "end", "\n".
            assertEquals("第二页\nend\n", ((TextView) texts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text)).getText().toString());
            // The list fills once the POST reply is parsed and holds the two links the dispatcher
            // returns; it is polled for up to 5000 ms.
            runUntil(() -> activity.download_url_list.size() == 2, 5000);
            assertEquals(result.getBody(), posted[0]);

            activity.findViewById(R.id.tv_ocr_result_pre).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tv_ocr_pre_or_export_word).performClick();
            Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.rensaza.g.common.activity.CommonWebViewActivity", preview.getComponent().getClassName());
            // The word link is URL-encoded into the url parameter of the file-view service's
            // preview address, followed by officePreviewType=pdf.
            assertEquals("http://127.0.0.1:44480/g1-file-view/onlinePreview?url=" + URLEncoder.encode(HOST + "/files/r.docx", "utf-8") + "&officePreviewType=pdf",
                    preview.getStringExtra("url"));

            dialog.findViewById(R.id.confirm).performClick();
            activity.findViewById(R.id.tv_ocr_result_export).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ocr_pre_or_export_txt).performClick();
            Intent[] chooser = new Intent[1];
            // The chooser comes only after the txt download, so it is polled for on this activity
            // for up to 10000 ms.
            runUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
            // A chooser intent carries the actual share intent in EXTRA_INTENT.
            Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            File file = new File(share.getStringExtra(OcrResultActivity.EXTRA_FILE_URL));
            // The content shows the file came from the txt link, which was its first and so
            // successful request.
            assertEquals("file /files/r.txt", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // The recognition file is the image of the current page, index 1, so its content names
            // /img/2.jpg.
            assertEquals("file /img/2.jpg", new String(Files.readAllBytes(new File(share.getStringExtra(OcrResultActivity.EXTRA_RECOGNITION_FILE)).toPath()), StandardCharsets.UTF_8));
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream Uri goes through the provider authority and ends with the exported file's
            // name.
            assertEquals("com.rensaza.basemodule.provider", stream.getAuthority());
            assertEquals(file.getName(), stream.getLastPathSegment());

            // exported again, but the file cannot be downloaded this time: the error shows, nothing is shared
            activity.findViewById(R.id.tv_ocr_result_export).performClick();
            dialog.findViewById(R.id.tv_ocr_pre_or_export_txt).performClick();
            // This second txt download hits the 404 branch; the error toast is polled for up to
            // 10000 ms.
            runUntil(() -> "文件下载错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // No chooser started after the failure, so nothing was shared.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            page.close();
            ocr.shutdown();
        }
    }

    @Test
    public void aVerticalDragAwayFromTheLeftEdgeScrollsTheList() {
        MyRecyclerView list = new MyRecyclerView(RuntimeEnvironment.getApplication());
        // RecyclerView ignores touches when it has no layout manager, so one is set before the
        // events.
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        long t = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // A 100 px downward move from x = 200 is far past the touch slop, and the list intercepts
        // it.
        assertTrue(list.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0)));
    }
}
