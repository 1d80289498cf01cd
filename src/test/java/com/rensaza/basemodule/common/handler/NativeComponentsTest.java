/*
 * Tests renderNativeComponents and removeNativeComponents. These place video and camera
 * SurfaceViews in the page's ll_container frame, with video answering tag 1 and camera tag 2 in
 * the first test. That test checks dp placement, that the player reaches STARTED once the main
 * looper has run, and that removing tag 1 detaches its view and ends its player. The second test
 * replays surface loss and return on both views, then destroys the activity's lifecycle and checks
 * the player ends. It swaps in the DeviceCamera shadow, which allows one open camera and refuses
 * preview after release.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.rensaza.basemodule.R;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class NativeComponentsTest {
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void videoAndCameraSurfacesSitInThePageFrameUntilRemoved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewGroup frame = page.tab.requireView().findViewById(R.id.ll_container);
        // The frame may already hold children, so new views are found by index from this count.
        int before = frame.getChildCount();
        String src = "http://127.0.0.1:44480/v.mp4";
        // The player shadow answers this URL from the registered 60 s media info, with no
        // preparation delay, instead of the network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // This captures the shadow of whichever MediaPlayer the handler creates, for the state
        // checks below.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        assertEquals("{\"tag\":1}", page.call("renderNativeComponents", "{\"component\":\"g-video\","
                + "\"frame\":{\"x\":10,\"y\":20,\"width\":160,\"height\":90},\"param\":{\"src\":\"" + src + "\"}}"));
        SurfaceView video = (SurfaceView) frame.getChildAt(before);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) video.getLayoutParams();
        float dp = page.activity.getResources().getDisplayMetrics().density;
        // Each dp value becomes pixels rounded to nearest. At density 1.5, x 10 gives (int)(15.5)
        // = 15.
        assertEquals((int) (10 * dp + 0.5f), at.leftMargin);
        assertEquals((int) (20 * dp + 0.5f), at.topMargin);
        assertEquals((int) (160 * dp + 0.5f), at.width);
        assertEquals((int) (90 * dp + 0.5f), at.height);
        assertEquals("{\"tag\":2}", page.call("renderNativeComponents", "{\"component\":\"g-camera\","
                + "\"frame\":{\"x\":0,\"y\":0,\"width\":100,\"height\":100}}"));
        // The views are appended in call order, video then camera.
        assertEquals(before + 2, frame.getChildCount());
        // In paused looper mode, queued main-thread work runs only on idle. Only after this is the
        // player checked as STARTED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        assertEquals("{\"code\":0,\"msg\":\"removeNativeComponents successful\"}", page.call("removeNativeComponents", "{\"tag\":1}"));
        assertNull(video.getParent());
        assertEquals(before + 1, frame.getChildCount());
        // The camera view, tag 2, stays in the frame.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    /** The app goes to the background and back (its surfaces go and come again), then the page goes. */
    @Test
    @Config(shadows = {PageShadow.class, DeviceCamera.class})
    public void componentsComeBackWithTheirSurfacesAndGoWithThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // held is static and outlives a test, so it is cleared before this one opens a camera.
        DeviceCamera.held = null;
        ViewGroup frame = page.tab.requireView().findViewById(R.id.ll_container);
        String src = "http://127.0.0.1:44480/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        page.call("renderNativeComponents", "{\"component\":\"g-video\",\"frame\":{\"width\":160,\"height\":90},"
                + "\"param\":{\"src\":\"" + src + "\"}}");
        page.call("renderNativeComponents", "{\"component\":\"g-camera\",\"frame\":{\"width\":100,\"height\":100}}");
        int shown = frame.getChildCount();
        // one camera at a time on a device
        assertEquals("{\"code\":-1,\"msg\":\"摄像头打开失败\"}", page.call("renderNativeComponents",
                "{\"component\":\"g-camera\",\"frame\":{\"width\":100,\"height\":100}}"));
        // The refused camera adds no view.
        assertEquals(shown, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        // shown-2 is the video view and shown-1 the camera view, as appended above.
        comeBack((SurfaceView) frame.getChildAt(shown - 2));
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        comeBack((SurfaceView) frame.getChildAt(shown - 1));
        // Preview runs on the camera currently held. Under DeviceCamera, previewing a released one
        // would throw.
        assertTrue(shadowOf(DeviceCamera.held).isPreviewing());
        ((LifecycleRegistry) page.activity.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        // Destroying the lifecycle alone ends the player, with no remove call.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    private static void comeBack(SurfaceView view) {
        // Each callback sees created, destroyed, created, as when the app goes to the background
        // and returns.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
    }

    /** A device's camera: one open at a time, and a released one cannot preview. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The one open camera, or null when none is open.
         */
        static Camera held;

        @Implementation
        protected static Camera open() {
            if (held != null) {
                // A second open fails as a device's does while one camera is held.
                throw new RuntimeException("Fail to connect to camera service");
            }
            return held = ShadowCamera.open();
        }

        @Implementation
        protected void startPreview() {
            if (isReleased()) {
                throw new RuntimeException("Method called after release()");
            }
            super.startPreview();
        }

        @Implementation
        protected void release() {
            super.release();
            // Clearing held frees the slot, so the next open succeeds.
            held = null;
        }
    }
}
