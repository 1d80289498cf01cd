package com.torlerio.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.utils.DeviceUtils;
import com.torlerio.ocr.R;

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
    public void listsTheDownloadedFilesAndOpensOne() throws Exception {
        // FileProvider keeps its roots per authority for the process; an earlier test's storage folder is gone
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File folder = new File(Environment.getExternalStorageDirectory(), DeviceUtils.getAppName(RuntimeEnvironment.getApplication()));
        folder.mkdirs();
        Files.write(new File(folder, "ocr1.docx").toPath(), new byte[]{1});

        Activity activity = Robolectric.buildActivity(DownloadPreviewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        assertEquals("ocr1.docx", name.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.css.g.framework.provider", open.getData().getAuthority());
        assertEquals("ocr1.docx", open.getData().getLastPathSegment());
    }
}
