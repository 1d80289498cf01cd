/*
 * Robolectric tests for batch OCR uploads against a MockWebServer on a fixed local port. The
 * scanner task screen uploads each picture and shows its state, and the uploader singleton uploads
 * a picture added alone. A third test checks that repeated start events leave one scanning bar
 * that stops, and that a watermark call leaves no second WaterView. In the first test the server
 * reads each picture's text from its multipart body and fails pictures with none, so each expected
 * state follows from the bytes the test writes. Upload events reach the screen through the default
 * EventBus.
 */
package com.torlerio.ocr.activity;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.rensaza.basemodule.base.WaterView;
import com.rensaza.g.AppTestSupport;
import com.torlerio.ocr.OcrUploadTask;
import com.torlerio.ocr.OcrUploaderImpl;
import com.torlerio.ocr.OrcUploadEvent;
import com.torlerio.ocr.R;
import com.torlerio.ocr.view.OcrStateBarLifecycle;
import com.torlerio.ocr.bean.SerializableMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OcrScannerTaskActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void photosAreRecognisedOneByOneWithTheirStateThenTheSuccessfulResultsOpen() throws Exception {
        MockWebServer ocr = new MockWebServer();
        ocr.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the picture's bytes are its text here; a picture without text cannot be recognised
                String body = request.getBody().readUtf8();
                // Takes the text between the first blank line, which ends the part headers, and
                // the last "\r\n--" before the closing boundary: "headers\r\n\r\nABC\r\n--b--"
                // gives "ABC"; this assumes one file part per request.
                String text = body.substring(body.indexOf("\r\n\r\n") + 4, body.lastIndexOf("\r\n--"));
                // An empty picture gets code 500 with null data; any other gets code 200 with one
                // title item holding its text.
                return new MockResponse().setBody(text.isEmpty() ? "{\"code\":500,\"data\":null}"
                        : "{\"code\":200,\"data\":{\"img_url\":\"http://127.0.0.1:44433/p.jpg\",\"result\":[{\"text\":\"" + text + "\",\"type\":\"title\"}]}}");
            }
        });
        ocr.start(44433);
        try {
            ArrayList<LocalMedia> photos = new ArrayList<>();
            // The first picture is an empty file and so fails; the second holds text and succeeds;
            // their ids are 0 and 1, taken from the list size.
            for (String text : new String[]{"", "通知 2024"}) {
                File file = tmp.newFile();
                Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
                LocalMedia photo = new LocalMedia();
                photo.setId(photos.size());
                photo.setPath(file.getPath());
                photo.setCompressPath(file.getPath());
                photos.add(photo);
            }
            Activity task = Robolectric.buildActivity(OcrScannerTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    OcrScannerTaskActivity.class).putExtra("type", 1).putParcelableArrayListExtra("image_list", photos)).setup().get();
            View bottom = task.findViewById(R.id.bottom_layout);
            // The bottom layout appears only after every picture is done, so it is polled for up
            // to 10000 ms.
            runUntil(() -> bottom.getVisibility() == View.VISIBLE, 10000);
            assertEquals("识别完成", ((TextView) task.findViewById(R.id.title_tv)).getText().toString());
            RecyclerView grid = task.findViewById(R.id.recyclerview);
            // Position 0, the empty picture, shows the failed state; position 1 shows success.
            assertEquals("识别失败", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state)).getText().toString());
            assertEquals("识别成功", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.state)).getText().toString());
            assertEquals(View.VISIBLE, task.findViewById(R.id.has_fail).getVisibility());
            // takeRequest returns the first recorded request, whose path is the recognition
            // endpoint; the count of two means one request per picture, with no retry of the
            // failed one.
            assertEquals("/ocr/v2/word/official_document", ocr.takeRequest().getPath());
            assertEquals(2, ocr.getRequestCount());

            task.findViewById(R.id.look).performClick();
            Intent[] result = new Intent[1];
            runUntil(() -> (result[0] = shadowOf(task).getNextStartedActivity()) != null, 5000);
            assertEquals(OcrResultActivity.class.getName(), result[0].getComponent().getClassName());
            SerializableMap map = (SerializableMap) result[0].getSerializableExtra(OcrResultActivity.EXTRA_RESULT);
            // The type extra 1 given to the task screen comes back in the map.
            assertEquals(1, map.getType());
            // The body holds only the successful page's data object, wrapped in a JSON array.
            assertEquals("[{\"img_url\":\"http://127.0.0.1:44433/p.jpg\",\"result\":[{\"text\":\"通知 2024\",\"type\":\"title\"}]}]", map.getBody());
        } finally {
            ocr.shutdown();
        }
    }

    @Test
    public void aPictureAddedAloneIsUploaded() throws Exception {
        MockWebServer ocr = new MockWebServer();
        // A single queued reply is enough, since one upload is expected.
        ocr.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":null}"));
        ocr.start(44433);
        try {
            LocalMedia photo = new LocalMedia();
            photo.setPath(tmp.newFile().getPath());
            photo.setCompressPath(photo.getPath());
            // The uploader is a process-wide instance, and adding one picture starts its upload
            // without any screen.
            OcrUploaderImpl.getInstance(RuntimeEnvironment.getApplication()).addTask(photo);
            // takeRequest returns null after 5 seconds with no request, which fails the assertion.
            assertNotNull(ocr.takeRequest(5, TimeUnit.SECONDS));
        } finally {
            ocr.shutdown();
        }
    }

    @Test
    public void aSecondUploadStartLeavesOneScanBarThatStopsWithTheResultAndTheWatermarkCanBeLeftOff() throws Exception {
        // Stores a watermark config with enableWaterMark set to 1, so the config asks for a
        // watermark.
        AppTestSupport.putPref("enableWaterMarkConfig", "{\"enableWaterMark\":1,\"rotate\":-20,\"fontSize\":14,\"gapX\":60,\"gapY\":60,\"color\":\"#000000\"}");
        LocalMedia photo = new LocalMedia();
        photo.setCompressPath(tmp.newFile().getPath());
        ArrayList<LocalMedia> photos = new ArrayList<>();
        photos.add(photo);
        // Only the compress path is set and no type extra is given.
        Activity task = Robolectric.buildActivity(OcrScannerTaskActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OcrScannerTaskActivity.class).putParcelableArrayListExtra("image_list", photos)).setup().get();
        // a watermark left off by its screen stays off, though the config has one
        ViewGroup decor = (ViewGroup) task.getWindow().getDecorView();
        // The child count taken before the call must not change, and the last child, a WaterView
        // the screen added during setup, must still be last.
        int views = decor.getChildCount();
        new OcrStateBarLifecycle((AppCompatActivity) task, true, false).addWatermark();
        assertEquals(views, decor.getChildCount());
        assertEquals(WaterView.class, decor.getChildAt(views - 1).getClass());
        // The screen finishes on its own, polled for up to 10000 ms, and the events are posted
        // only after that.
        runUntil(task::isFinishing, 10000);
        // then the uploader starts twice before its result comes
        OcrUploadTask upload = new OcrUploadTask(0, null, null);
        // Two start events for the same task come before its fail event, so a second scan
        // animation started by the repeat would still be moving after the fail.
        EventBus.getDefault().post(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOADING_START, upload));
        EventBus.getDefault().post(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOADING_START, upload));
        EventBus.getDefault().post(new OrcUploadEvent(OrcUploadEvent.EVENT_UPLOAD_FAIL, upload));
        View bar = task.findViewById(R.id.scanning);
        // After the fail event, 500 ms of looper time must leave translationY exactly unchanged,
        // which shows no animation is still running.
        float stopped = bar.getTranslationY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(stopped, bar.getTranslationY(), 0f);
    }
}
