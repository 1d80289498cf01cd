package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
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
public class SavedFilesTest {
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
    public void savedFileIsListedDescribedAndRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The temp file sits in PAGE's download directory; saving keeps the name but moves it to
        // PAGE's save directory.
        File temp = new File(FileUtils.getMoudelDownLoadFileDir(context, "PAGE"), "note.txt");
        Files.write(temp.toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        File saved = new File(FileUtils.getMoudelSaveFileDir(context, "PAGE"), "note.txt");

        String reply = page.call("saveFile", "{\"tempFilePath\":\"gtemp://" + temp.getPath() + "\"}");
        assertEquals("{\"savedFilePath\":\"" + saved.getPath() + "\"}", reply.replace("\\/", "/"));
        reply = page.call("getSavedFileList", "{}");
        assertEquals("{\"fileList\":[{\"filePath\":\"gfile://" + saved.getPath() + "\",\"size\":5,\"createTime\":"
                + saved.lastModified() + "}]}", reply.replace("\\/", "/"));
        String gfile = "{\"filePath\":\"gfile://" + saved.getPath() + "\"}";
        // getFileInfo gives createTime in seconds, which is lastModified divided by 1000.
        assertEquals("{\"size\":5,\"createTime\":" + saved.lastModified() / 1000 + "}", page.call("getFileInfo", gfile));
        // only the app's saved files are removed
        File other = new File(context.getFilesDir(), "other.txt");
        // A file outside the save directory is refused with code -1 and left in place.
        Files.write(other.toPath(), new byte[1]);
        assertEquals(-1, new JSONObject(page.call("removeSavedFile", "{\"filePath\":\"" + other.getPath() + "\"}")).getInt("code"));
        assertTrue(other.exists());
        assertEquals(0, new JSONObject(page.call("removeSavedFile", gfile)).getInt("code"));
        assertFalse(saved.exists());
    }
}
