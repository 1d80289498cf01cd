package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rensaza.basemodule.R;

import com.rensaza.basemodule.ui.activity.VideoPlayActivity;
import com.rensaza.basemodule.ui.activity.X5TbsFileServicePage;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // The type is sent lowercased, so a.PDF opens with fileType pdf, while the .txt file gets
        // the unsupported-type error.
        assertShown(assertOpened(X5TbsFileServicePage.class, doc, "pdf"), doc);
        assertEquals("{\"code\":-1,\"msg\":\"暂不支持该文件类型预览\"}",
                page.call("openDocument", "{\"filePath\":\"gtemp://" + file("c.txt") + "\"}"));
    }

    @Test
    public void previewPlaysVideosAndShowsOtherFilesInTheDocumentPage() throws Exception {
        File video = file("v.mp4");
        File sheet = file("b.xlsx");
        // The video goes to the player page and the spreadsheet to the document page; the path
        // prefix differs between the two calls.
        page.call("preview", "{\"paths\":[\"gfile://" + video + "\"]}");
        assertOpened(VideoPlayActivity.class, video, "mp4");
        page.call("preview", "{\"paths\":[\"gtemp://" + sheet + "\"]}");
        assertShown(assertOpened(X5TbsFileServicePage.class, sheet, "xlsx"), sheet);
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An empty file is enough, because only its path, name and extension are checked.
        file.createNewFile();
        return file;
    }

    /**
     * The parameter page hides the field, so the harness is reached as this.page.
     */
    private Intent assertOpened(Class<?> page, File file, String type) {
        Intent intent = shadowOf(this.page.activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("filePath"));
        assertEquals(type, intent.getStringExtra("fileType"));
        return intent;
    }

    /** The document page titled with the file's name, its reader showing the file. */
    private static void assertShown(Intent intent, File file) {
        Activity reader = Robolectric.buildActivity(X5TbsFileServicePage.class, intent).setup().get();
        assertEquals(file.getName(), ((TextView) reader.findViewById(R.id.title_tv)).getText().toString());
        ArrayList<View> shown = new ArrayList<>();
        reader.findViewById(R.id.X5TbsView).findViewsWithText(shown, file.getName(), View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches text containing the name, so exactly one hit means the
        // reader shows the file once.
        assertEquals(1, shown.size());
    }
}
