/*
 * Drives the native OCR tool from a page bridge call to the recognition task. PageHarness opens a
 * page whose openNative call with alias ocr must return success and lead to CommonToolsActivity.
 * The ImageCapture.CAMERA_IMAGE_PROPERTY system property is set to a 40 by 30 PNG before the tool
 * opens. After the third kind is chosen in the indicator, two shutter presses and one album pick
 * must raise the count to 3. The identify button must then start OcrScannerTaskActivity with type
 * 2 and three photos whose files exist on disk.
 */
package com.torlerio.ocr.activity;

import static com.rensaza.g.AppTestSupport.follow;
import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;
import com.rensaza.g.common.activity.CommonToolsActivity;
import com.torlerio.ocr.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class OcrChoosePhotoFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void openNativeOcrTakesPhotosOfTheChosenKindAndSendsThemToRecognition() throws Exception {
        File seen = tmp.newFile("seen.png");
        // A blank image is enough, because the test checks counts, ids and files, not recognised
        // text.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", seen);
        System.setProperty(ImageCapture.CAMERA_IMAGE_PROPERTY, seen.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // page.close runs in the finally, so the harness is released even when an assertion fails.
        PageHarness page = PageHarness.ready(Collections.emptyMap());
        try {
            assertEquals("{\"code\":0,\"msg\":\"success\"}", page.call("openNative", "{\"alias\":\"ocr\",\"param\":{}}"));
            Activity tools = follow(page.activity, 5000);
            assertTrue(tools instanceof CommonToolsActivity);
            runUntil(() -> tools.findViewById(R.id.take_photo) != null, 5000);
            TextView count = tools.findViewById(R.id.remain_number);

            ((ViewGroup) tools.findViewById(R.id.indicator_view)).getChildAt(2).performClick();
            shoot(tools.findViewById(R.id.take_photo));
            // Each shot is counted only after queued work runs, so the counter text is polled
            // after every press before the next one.
            runUntil(() -> "1".equals(count.getText().toString()), 5000);
            shoot(tools.findViewById(R.id.take_photo));
            runUntil(() -> "2".equals(count.getText().toString()), 5000);
            // then one from the album: the user ticks a picture and taps 完成
            File picture = tmp.newFile("album.jpg");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            // registerInputStream makes the shadow resolver return the JPEG written above when
            // this URI is opened; id 9 matches the LocalMedia built below.
            Uri picked = Uri.parse("content://media/external/images/media/9");
            shadowOf(tools.getContentResolver()).registerInputStream(picked, new FileInputStream(picture));
            tools.findViewById(R.id.choose_img).performClick();
            // The picker is built from the intent the choose button started and is only created,
            // so AppTestSupport.choose can hand back the selection.
            Activity album = Robolectric.buildActivity(PictureSelectorActivity.class, shadowOf(tools).getNextStartedActivity()).create().get();
            // Width 40 and height 30 match the written file, and id 9 with the same URI ties this
            // entry to the registered stream.
            AppTestSupport.choose(album, LocalMedia.parseLocalMedia(9, picked.toString(),
                    "/storage/emulated/0/DCIM/album.jpg", "album.jpg", "DCIM", 0, PictureMimeType.ofImage(), "image/jpeg", 40, 30,
                    picture.length(), 1, 0));
            runUntil(() -> "3".equals(count.getText().toString()), 5000);
            assertEquals(View.VISIBLE, tools.findViewById(R.id.preview_rl).getVisibility());
            runUntil(() -> ((ImageView) tools.findViewById(R.id.preview)).getDrawable() != null, 5000);

            tools.findViewById(R.id.iv_identifier).performClick();
            Intent[] task = new Intent[1];
            // Polled on the application's shadow rather than the tools screen's, with a limit of
            // 10000.
            runUntil(() -> (task[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
            assertEquals(OcrScannerTaskActivity.class.getName(), task[0].getComponent().getClassName());
            assertEquals(2, task[0].getIntExtra("type", -1));
            ArrayList<LocalMedia> photos = task[0].getParcelableArrayListExtra("image_list");
            assertEquals(3, photos.size());
            // The two shots come first and the album pick last. So index 1 is the second shot,
            // expected to carry id 1, and index 2 is the album picture, whose path must exist.
            assertEquals(1, photos.get(1).getId());
            assertTrue(new File(photos.get(1).getCompressPath()).length() > 0);
            assertTrue(new File(photos.get(2).getPath()).exists());
            assertTrue(new File(photos.get(2).getCompressPath()).length() > 0);
        } finally {
            page.close();
        }
    }

    /** A press on the shutter button, as a finger gives it. */
    private static void shoot(View shutter) {
        // Both events share one down time, and the up follows 50 ms later at the same point, so
        // the view gets a short tap inside its bounds rather than a long press.
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
