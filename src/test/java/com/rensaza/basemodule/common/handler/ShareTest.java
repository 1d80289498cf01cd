/*
 * Checks three page calls that hand content to other apps: shareWithSystem wraps an ACTION_SEND
 * intent in a chooser, share sends text to the installed app that a provider and scene select, and
 * openWps starts an installed app on a document URL. Each test gets a fresh harness from open.
 * install, borrowed from OpenUrlTest, registers a fake app so the package manager resolves the
 * intent, and shared polls the page activity's started intents until the chooser appears, then
 * unwraps the share intent inside it.
 */
package com.rensaza.basemodule.common.handler;

import static com.rensaza.basemodule.common.handler.OpenUrlTest.install;
import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class ShareTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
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
    public void shareWithSystemSendsTextImageOrLinkThroughTheChooser() throws Exception {
        // Text shares carry the summary alone, while link shares join the summary and href with a
        // newline, as the next assertion shows.
        page.send("shareWithSystem", "{\"type\":\"text\",\"summary\":\"hello\"}");
        assertEquals("hello", shared("text/plain").getStringExtra(Intent.EXTRA_TEXT));
        page.send("shareWithSystem", "{\"type\":\"link\",\"summary\":\"see\",\"href\":\"https://example.org/\"}");
        assertEquals("see\nhttps://example.org/", shared("text/plain").getStringExtra(Intent.EXTRA_TEXT));

        // The same bytes serve as both the cache file and the mock server's body, so every image
        // source holds a valid picture.
        byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        Files.write(temp.toPath(), png);
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        images.start();
        for (String image : new String[]{"gtemp://" + temp, PNG, "data:image/png;base64," + PNG, images.url("/p.png").toString()}) {
            page.send("shareWithSystem", "{\"type\":\"image\",\"imageUrl\":\"" + image + "\"}");
            assertNotNull(image, shared("image/*").getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The server holds one enqueued response, which the single HTTP source in the loop uses
        // up.
        images.shutdown();
        // as on a device, a file that is no picture decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.txt");
        // A single byte 'a' is no image, so the call answers code -1 with its image-failure
        // message instead of starting a chooser.
        Files.write(text.toPath(), new byte[] {'a'});
        assertEquals("{\"code\":-1,\"msg\":\"获取图片失败\"}", page.call("shareWithSystem", "{\"type\":\"image\",\"imageUrl\":\"gtemp://" + text + "\"}"));
    }

    @Test
    public void shareGoesThroughUmengToTheChosenApp() throws Exception {
        // The fake app accepts text/plain sends, so the share call has a target to resolve.
        install("com.tencent.mm", Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT, "text/plain");
        assertEquals("{\"code\":0,\"msg\":\"share succeed\"}", page.call("share",
                "{\"provider\":\"weixin\",\"scene\":\"WXSceneSession\",\"type\":1,\"summary\":\"hello\"}"));
        // The started intent must name the fake app's package and carry the summary as EXTRA_TEXT.
        Intent sent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.tencent.mm hello", sent.getPackage() + " " + sent.getStringExtra(Intent.EXTRA_TEXT));
        // Type 5 without a miniProgram field is refused with code -1 before anything is started.
        assertEquals("{\"code\":-1,\"msg\":\"type 5 miniProgram 不能为空\"}", page.call("share", "{\"provider\":\"qq\",\"type\":5}"));
    }

    @Test
    public void openWpsOpensTheFileOnlyWhenWpsIsInstalled() throws Exception {
        String data = "{\"url\":\"https://example.org/a.docx\"}";
        // Before any install, openWps answers code -1 and starts nothing.
        assertEquals("{\"code\":-1,\"msg\":\"本地无wps\"}", page.call("openWps", data));
        // A launcher entry for the package is enough for the call to start that app with the URL
        // as its data.
        install("cn.wps.moffice_eng", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        page.send("openWps", data);
        Intent wps = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("cn.wps.moffice_eng https://example.org/a.docx", wps.getComponent().getPackageName() + " " + wps.getDataString());
    }

    /** The chooser the call started, and the share intent in it, of the given type. */
    private Intent shared(String type) {
        // A one-element array lets the polling lambda store the intent it found.
        Intent[] chooser = new Intent[1];
        // Polls for up to 5000 ms, because the chooser may only be started after queued work on
        // the looper runs.
        runUntil(() -> (chooser[0] = shadowOf(page.activity).getNextStartedActivity()) != null, 5000);
        // The chooser carries the real share intent in EXTRA_INTENT, and that intent's action and
        // type are checked.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " " + type, share.getAction() + " " + share.getType());
        return share;
    }
}
