/*
 * Checks two kinds of page calls on the window: showWatermark and hideWatermark add and remove a
 * WaterView in the decor view, and rotateView and resetView switch the orientation and the system
 * bars. showWatermark tiles copies of the text in a square whose count depends on the measured
 * text size, which is only known after the main looper idles. waterView finds the overlay among
 * the decor view's direct children, or answers null when there is none.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;

import com.rensaza.basemodule.base.WaterView;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class WatermarkTest {
    /**
     * Status and navigation bar types together, so one mask checks that both are hidden or both
     * are shown.
     */
    private static final int SYSTEM_BARS = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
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
    public void showWatermarkLaysTheTextOverTheScreenAndHideWatermarkRemovesIt() {
        assertEquals("{\"code\":0,\"msg\":\"showWatermark successful\"}",
                page.call("showWatermark", "{\"text\":\"内部资料 张三\",\"fontSize\":14,\"color\":\"#FF999999\"}"));
        WaterView mark = waterView();
        // The last child carries the requested text, and more than ten copies are laid out.
        assertEquals("内部资料 张三", ((TextView) mark.getChildAt(mark.getChildCount() - 1)).getText().toString());
        assertTrue(mark.getChildCount() > 10);
        // as many copies as the square holds of the text at its measured size (gaps 72 and 60)
        shadowOf(Looper.getMainLooper()).idle();
        View one = mark.getChildAt(0);
        int side = mark.getMeasuredWidth();
        // Rows are side/(h+60)+1 and columns side/(w+72), truncated once: side 480, h 20, w 100
        // gives 7 × 480/172 ≈ 19.5, so 19 children.
        assertEquals((int) ((side / (one.getMeasuredHeight() + 60.0) + 1) * side / (one.getMeasuredWidth() + 72.0)), mark.getChildCount());
        assertEquals("{\"code\":0,\"msg\":\"hideWatermark successful\"}", page.call("hideWatermark", ""));
        // After hideWatermark, the decor view holds no WaterView.
        assertNull(waterView());

        // an alpha that is no number leaves the default 0.5
        assertEquals("{\"code\":0,\"msg\":\"showWatermark successful\"}", page.call("showWatermark", "{\"text\":\"内部资料\",\"alpha\":\"半透明\"}"));
        // The default alpha is set on each copy of the text.
        assertEquals(0.5f, waterView().getChildAt(0).getAlpha(), 0);
    }

    @Test
    public void rotateViewGoesLandscapeFullScreenAndResetViewComesBack() {
        // The controller is taken before the calls so both states are read from the same window.
        WindowInsetsController bars = page.activity.getWindow().getDecorView().getWindowInsetsController();
        assertEquals("{\"code\":0,\"msg\":\"rotateView successful\"}", page.call("rotateView", ""));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.activity.getRequestedOrientation());
        // Zero bits means both bar types are requested hidden for full screen.
        assertEquals(0, bars.getRequestedVisibleTypes() & SYSTEM_BARS);
        assertEquals("{\"code\":0,\"msg\":\"resetView successful\"}", page.call("resetView", ""));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.activity.getRequestedOrientation());
        // resetView requests both bar types visible again.
        assertEquals(SYSTEM_BARS, bars.getRequestedVisibleTypes() & SYSTEM_BARS);
    }

    private WaterView waterView() {
        ViewGroup decor = (ViewGroup) page.activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WaterView) {
                return (WaterView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
