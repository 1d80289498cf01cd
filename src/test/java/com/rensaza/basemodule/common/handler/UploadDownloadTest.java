package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
public class UploadDownloadTest {
    private PageHarness page;
    /**
     * JUnit builds a new test instance per method, so each test gets its own server.
     */
    private final MockWebServer files = new MockWebServer();

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        files.start();
    }

    @After
    public void close() throws Exception {
        // The server is stopped before the harness closes.
        files.shutdown();
        page.close();
    }

    @Test
    public void uploadPostsFileWithFieldsAndHeadersAndAnswersStatusAndBody() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // A 201 status shows the call passes the server's status through rather than assuming 200.
        files.enqueue(new MockResponse().setResponseCode(201).setBody("{\"id\":7}"));
        String reply = page.call("uploadFile", new JSONObject().put("url", files.url("/upload").toString())
                .put("filePath", "gtemp://" + file.getPath()).put("name", "file")
                .put("formData", new JSONObject().put("kind", "avatar")).put("header", new JSONObject().put("X-Token", "t1")).toString());
        // The body is answered as a string, not parsed, hence the escaped quotes around id.
        assertEquals("{\"data\":\"{\\\"id\\\":7}\",\"statusCode\":201}", reply);
        RecordedRequest request = files.takeRequest();
        assertEquals("t1", request.getHeader("X-Token"));
        String body = request.getBody().readUtf8();
        // In a multipart part, the headers end with a blank line, then the value follows and ends
        // with CRLF.
        assertTrue(body, body.contains("name=\"kind\"") && body.contains("\r\n\r\navatar\r\n"));
        assertTrue(body, body.contains("name=\"file\"; filename=\"a.txt\"") && body.contains("\r\n\r\nhello\r\n"));
    }

    @Test
    public void downloadSavesIntoTheAppFolderAndAnswersItsTempPath() throws Exception {
        // No status is set, so the mock answers 200, which the reply must report.
        files.enqueue(new MockResponse().setBody("%PDF-1"));
        JSONObject reply = new JSONObject(page.call("downloadFile", "{\"url\":\"" + files.url("/d/report.pdf") + "\"}"));
        // The saved name is the last segment of the URL path, "report.pdf".
        File saved = new File(FileUtils.getMoudelDownLoadFileDir(RuntimeEnvironment.getApplication(), "PAGE"), "report.pdf");
        assertEquals("gtemp://" + saved.getPath(), reply.getString("tempFilePath"));
        assertEquals(200, reply.getInt("statusCode"));
        assertEquals("%PDF-1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
