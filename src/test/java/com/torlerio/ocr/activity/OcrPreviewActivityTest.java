/*
 * Robolectric tests that drive the OCR camera flow end to end with a paused main looper. The main
 * test shoots pages from the tools screen's camera view and opens the review screen. There it
 * reorders and deletes pages and adds one from the single-shot camera. It then checks that the
 * camera view's path list holds the edited order. A second test checks that pressing the shutter
 * on camera views whose lifecycle never started adds nothing. The helpers build real touch
 * sequences (shoot, drag), read the review strip's data (files) and rebuild each started activity
 * from a parcelled copy of its intent (next), so screens share only what an intent carries.
 */
package com.torlerio.ocr.activity;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensaza.g.common.activity.CommonToolsActivity;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.PreviewBean;
import com.torlerio.ocr.view.CommonCameraView;
import com.torlerio.ocr.view.SingleCameraView;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * With a paused looper, posted main-thread work waits until the looper is idled, so results are
 * polled for or the looper is idled by hand rather than asserted at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OcrPreviewActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reviewPagesDragsDeletesAndAddsFromTheCameraThenTheCameraScreenGetsTheNewOrder() throws Exception {
        File seen = tmp.newFile("seen.jpg");
        // ImageCapture reads this property on every capture and copies the named file to the
        // shot's output, so each shot gets seen.jpg's bytes.
        System.setProperty(ImageCapture.CAMERA_IMAGE_PROPERTY, seen.getPath());
        // Both permissions are granted before the activity is built, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity tools = Robolectric.buildActivity(CommonToolsActivity.class, new Intent().putExtra("alias", "ocr")).setup().get();
        // The shutter may only exist after setup has finished, so the test polls for it for up to
        // 5000 ms.
        runUntil(() -> tools.findViewById(R.id.take_photo) != null, 5000);
        // The cast makes the test fail if camera_content's first child is not the camera view.
        CommonCameraView camera = (CommonCameraView) ((ViewGroup) tools.findViewById(R.id.camera_content)).getChildAt(0);
        // Each press waits until the list holds i paths before the next press, so three presses
        // give exactly three paths in shutter order; count exists because the lambda needs an
        // effectively final copy of i.
        for (int i = 1; i <= 3; i++) {
            int count = i;
            shoot(tools.findViewById(R.id.take_photo));
            runUntil(() -> camera.getPreviewFilePath().size() == count, 5000);
        }
        // A copy is taken so later checks compare against the original shot order even if the
        // view's list changes.
        List<String> shot = new ArrayList<>(camera.getPreviewFilePath());

        tools.findViewById(R.id.preview_rl).performClick();
        ActivityController<?> review = next();
        RecyclerView strip = review.get().findViewById(R.id.img_rc);
        // Tapping position 2 makes the counter read "3", so the counter is 1-based.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3", ((TextView) review.get().findViewById(R.id.indext_start)).getText().toString());
        // Dragging position 0 just past position 1 swaps them: [a, b, c] becomes [b, a, c], which
        // is polled for up to 5000 ms.
        drag(strip, 0, 1);
        runUntil(() -> files(strip).equals(Arrays.asList(shot.get(1), shot.get(0), shot.get(2))), 5000);
        // Closing position 0 (now the second shot) leaves [first, third], which the final
        // assertion checks.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close_img).performClick();

        review.get().findViewById(R.id.add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ocr_pre_takephoto).performClick();
        // The intent is only peeked, not consumed, so next() can still take it; it is kept to
        // route the result back with receiveResult.
        Intent asked = shadowOf(review.get()).peekNextStartedActivityForResult().intent;
        ActivityController<?> single = next();
        shoot(single.get().findViewById(R.id.take_photo));
        View confirm = single.get().findViewById(R.id.btn_single_camera_confirm);
        // Confirm turns visible only after the picture is saved, so it is polled for before the
        // click.
        runUntil(() -> confirm.getVisibility() == View.VISIBLE, 5000);
        confirm.performClick();
        String added = shadowOf(single.get()).getResultIntent().getStringExtra("file");
        // Activities built separately here are not linked, so the single camera's result code and
        // intent are handed to the review screen by hand.
        shadowOf(review.get()).receiveResult(asked, shadowOf(single.get()).getResultCode(), shadowOf(single.get()).getResultIntent());

        review.get().findViewById(R.id.back_btn).performClick();
        // Destroying the review screen after back ends its lifecycle before the camera view's list
        // is checked against [first, third, added].
        review.pause().stop().destroy();
        assertEquals(Arrays.asList(shot.get(0), shot.get(2), added), camera.getPreviewFilePath());
        assertEquals("3", ((TextView) tools.findViewById(R.id.remain_number)).getText().toString());
    }

    @Test
    public void aShutterPressBeforeTheCameraIsBoundTakesNoPicture() {
        // The activity is created but not started, so its lifecycle never reaches STARTED and
        // views on it have no usable camera.
        Activity screen = Robolectric.buildActivity(GCameraActivity.class).create().get();
        SingleCameraView single = new SingleCameraView(screen);
        single.takePictures();
        assertEquals(View.GONE, single.findViewById(R.id.btn_single_camera_confirm).getVisibility());
        CommonCameraView common = new CommonCameraView(screen);
        common.takePictures();
        assertTrue(common.getPreviewFilePath().isEmpty());
    }

    /**
     * Maps the adapter's items, in adapter order, to their files, which is the strip's current
     * page order; the casts fail if the adapter or its items are of other types.
     */
    private static List<String> files(RecyclerView strip) {
        List<?> data = ((BaseQuickAdapter<?, ?>) strip.getAdapter()).getData();
        return data.stream().map(b -> ((PreviewBean) b).getFile()).collect(Collectors.toList());
    }

    /** Builds the activity started last from its intent as Android hands it over: parcelled, so extras are copies. */
    private static ActivityController<?> next() throws ClassNotFoundException {
        // Writing the intent to a Parcel and reading it back gives an Intent with copied extras,
        // as a real launch would, so no extra object is shared by reference between screens.
        Parcel parcel = Parcel.obtain();
        // getNextStartedActivity consumes the intent, so each call builds the next launch in turn;
        // if nothing was started it returns null and this line throws.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(parcel, 0);
        // The read must start at offset 0, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Sends a real down and up pair 50 ms apart at (10, 10) instead of performClick, so touch
     * listeners on the shutter see a press.
     */
    private static void shoot(View shutter) {
        long now = SystemClock.uptimeMillis();
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** A long press on a thumbnail, then the finger moves it right just past the target's end (short of the strip's end) and lifts. */
    private static void drag(RecyclerView strip, int from, int to) {
        // Idling first lets the strip lay out, so the view holders looked up next exist.
        shadowOf(Looper.getMainLooper()).idle();
        View item = strip.findViewHolderForAdapterPosition(from).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // Moves the finger by the distance between the two items' right edges plus 10 px: with
        // items spanning 0–100 and 100–200, x is 50 and end is 50 + 200 - 100 + 10 = 160, leaving
        // the dragged item's right edge at 210.
        float end = x + strip.findViewHolderForAdapterPosition(to).itemView.getRight() - item.getRight() + 10;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press is fired directly instead of waiting out the long-press timeout after the
        // down event.
        item.performLongClick();
        // Five moves at quarter steps (the last lands on end), 20 ms apart, each followed by 20 ms
        // of looper time so the drag can follow the finger.
        for (int step = 0; step <= 4; step++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x + (end - x) * step / 4, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
    }
}
