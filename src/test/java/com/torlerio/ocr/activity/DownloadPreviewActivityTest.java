/*
 * Follows the OCR result screen's download button to the screen that lists the app's folder on
 * external storage. Tapping the one file there must start a view intent through the file provider.
 * Before the result screen is built, the folder named by DeviceUtils.getAppName is created and
 * given a one-byte ocr1.docx. The result screen itself is built from a SerializableMap whose body
 * holds one page with one text block.
 */
package com.torlerio.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.utils.DeviceUtils;
import com.rensaza.g.AppTestSupport;
import com.torlerio.ocr.R;
import com.torlerio.ocr.bean.SerializableMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadPreviewActivityTest {

    @Test
    public void resultScreenOpensTheDownloadFolderListingItsFilesAndOpensOne() throws Exception {
        // FileProvider keeps its roots per authority for the process; an earlier test's storage folder is gone
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // This has to be the folder the listing screen reads, or the file name asserted below
        // would not appear in the list.
        File folder = new File(Environment.getExternalStorageDirectory(), DeviceUtils.getAppName(RuntimeEnvironment.getApplication()));
        folder.mkdirs();
        Files.write(new File(folder, "ocr1.docx").toPath(), new byte[]{1});

        SerializableMap result = new SerializableMap();
        result.setBody("[{\"img_url\":\"http://127.0.0.1:44433/img/1.jpg\",\"result\":[{\"text\":\"第一页\",\"type\":\"text\"}]}]");
        Activity results = Robolectric.buildActivity(OcrResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OcrResultActivity.class).putExtra(OcrResultActivity.EXTRA_RESULT, result)).setup().get();
        results.findViewById(R.id.tv_ocr_result_download).performClick();
        Activity activity = AppTestSupport.follow(results, 2000);
        assertTrue(activity instanceof DownloadPreviewActivity);
        RecyclerView list = activity.findViewById(R.id.rc);
        // Position 0 holds the only file written into the folder, so its name must be ocr1.docx.
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        assertEquals("ocr1.docx", name.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The data URI must be a content URI under this provider authority, and its last segment
        // must be the file name.
        assertEquals("com.css.g.framework.provider", open.getData().getAuthority());
        assertEquals("ocr1.docx", open.getData().getLastPathSegment());
    }
}
