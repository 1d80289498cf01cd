package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensaza.basemodule.ui.activity.VideoPlayActivity;
import com.rensaza.basemodule.ui.activity.X5TbsFileServicePage;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class DocumentsTest {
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
    public void openDocumentShowsTheFileInTheDocumentPage() throws Exception {
        File doc = file("a.PDF");
        String reply = page.call("openDocument", "{\"filePath\":\"gtemp://" + doc + "\"}");
        assertEquals("{\"code\":0,\"msg\":\"openDocument successful\"}", reply);
        assertOpened(X5TbsFileServicePage.class, doc, "pdf");
    }

    @Test
    public void previewPlaysVideosAndShowsOtherFilesInTheDocumentPage() throws Exception {
        File video = file("v.mp4");
        File sheet = file("b.xlsx");
        page.call("preview", "{\"paths\":[\"gfile://" + video + "\"]}");
        assertOpened(VideoPlayActivity.class, video, "mp4");
        page.call("preview", "{\"paths\":[\"gtemp://" + sheet + "\"]}");
        assertOpened(X5TbsFileServicePage.class, sheet, "xlsx");
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.createNewFile();
        return file;
    }

    private void assertOpened(Class<?> page, File file, String type) {
        Intent intent = shadowOf(this.page.activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("filePath"));
        assertEquals(type, intent.getStringExtra("fileType"));
    }
}
