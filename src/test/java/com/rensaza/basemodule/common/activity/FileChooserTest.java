/*
 * Checks the camera path of the web page's file input. openFileChooser on the page's
 * WebChromeClient shows an action sheet, and the first row starts an image-capture activity for a
 * result. The callback must then receive the URI the app passed as EXTRA_OUTPUT.
 */
package com.rensaza.basemodule.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.dialog.ActionSheetDialog;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class FileChooserTest {
    @Test
    public void theSingleFileInputGetsThePhotoTakenWithTheCamera() throws Exception {
        PageHarness page = PageHarness.ready(Collections.emptyMap());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            Uri[] picked = new Uri[1];
            page.web.getWebChromeClient().openFileChooser(uri -> picked[0] = uri, "image/*", "");
            // The main looper is paused, so it is advanced to let the sheet fragment attach before
            // the lookup below.
            shadowOf(page.activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            ActionSheetDialog sheet = (ActionSheetDialog) page.activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ActionSheetDialog).findFirst().get();
            ((RecyclerView) sheet.requireView().findViewById(R.id.sheet_rc)).getChildAt(0).performClick();
            shadowOf(page.activity.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertNotNull(output);
            // The result intent is null, as from a camera that writes straight to EXTRA_OUTPUT.
            // The chooser therefore has to answer with the output URI it chose itself, which the
            // callback stored in picked[0].
            shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
            assertEquals(output, picked[0]);
        } finally {
            // The harness is closed even when an assertion fails.
            page.close();
        }
    }
}
