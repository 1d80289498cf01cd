/*
 * Tests the toast, loading, modal and action-sheet handlers. Each test shows the native UI, acts
 * on it, and reads the answer the page receives through the harness. Because the clock is paused,
 * the tests step time forward to see toast timeouts and re-shows and to let the action-sheet
 * fragment attach.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.LoadingDialog;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class PageDialogsTest {
    private PageHarness page;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void toastKindFollowsDuration() {
        // A 1000 ms duration is shown as a toast that is cancelled once the duration has passed;
        // 1100 ms is past it.
        assertEquals("{\"code\":0,\"msg\":\"showToast successful\"}", page.call("showToast", "{\"title\":\"短\",\"duration\":1000}"));
        Toast shortToast = ShadowToast.getLatestToast();
        assertEquals("短", ShadowToast.getTextOfLatestToast());
        idle(1100);
        assertTrue(shadowOf(shortToast).isCancelled());

        // An 8000 ms toast is longer than any system toast length. Within 3500 ms it is shown
        // again, not cancelled, and it stays up until hideToast.
        page.call("showToast", "{\"title\":\"长\",\"duration\":8000,\"placement\":\"top\"}");
        idle(100);
        Toast longToast = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, longToast.getGravity());
        int shown = ShadowToast.shownToastCount();
        idle(3500);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertFalse(shadowOf(longToast).isCancelled());
        page.call("hideToast", "{}");
        assertTrue(shadowOf(longToast).isCancelled());
    }

    @Test
    public void dialogsAnswerWhatTheUserTapped() {
        // With mask true, the loading dialog cannot be cancelled by touching outside it.
        page.call("showLoading", "{\"mask\":true}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        assertFalse(shadowOf(loading).isCancelableOnTouchOutside());
        assertEquals("{\"code\":0,\"msg\":\"hideLoading successful\"}", page.call("hideLoading", "{}"));
        assertFalse(loading.isShowing());

        // With an editable modal, the text typed into et_msg returns as content with confirm true
        // when the positive button is tapped.
        String modal = page.send("showModal", "{\"title\":\"改名\",\"editable\":true,\"confirmText\":\"好\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("新名字");
        dialog.findViewById(R.id.btn_pos).performClick();
        assertEquals("{\"confirm\":true,\"content\":\"新名字\"}", page.answer(modal, 2000));
        assertFalse(dialog.isShowing());

        // The negative button answers only cancel true.
        modal = page.send("showModal", "{\"content\":\"删除？\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals("{\"cancel\":true}", page.answer(modal, 2000));

        // A non-string item (3) is shown as its text "3". Tapping item 1 answers with tapIndex 1.
        String sheet = page.send("showActionSheet", "{\"itemList\":[\"拍照\",\"相册\",3]}");
        // The sheet is a dialog fragment, which attaches only after the clock advances.
        idle(100);
        ActionSheetDialog shown = (ActionSheetDialog) page.activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActionSheetDialog).findFirst().get();
        RecyclerView items = shown.requireView().findViewById(R.id.sheet_rc);
        assertEquals("3", ((TextView) items.getChildAt(2).findViewById(R.id.action)).getText().toString());
        items.getChildAt(1).performClick();
        assertEquals("{\"tapIndex\":1}", page.answer(sheet, 2000));
    }
}
