package com.rensaza.basemodule.common.handler;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowImageDecoder;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {PageShadow.class, MediaImageTest.FileImageDecoder.class})
public class MediaImageTest {
    private PageHarness page;
    /** A 40x30 JPEG taken with the phone turned (EXIF orientation 90°). */
    private File jpeg;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        jpeg = new File(page.activity.getCacheDir(), "p.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // ImageIO writes the pixels first. ExifInterface then adds the orientation tag, and
        // saveAttributes rewrites the file with it.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void chooseImageAnswersTheAlbumPictureCopiedForTheApp() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The album entry's content URI is wired to the JPEG's bytes, so the handler copies real
        // data from it.
        shadowOf(page.activity.getContentResolver()).registerInputStream(picked, new FileInputStream(jpeg));
        // send returns a call id at once. The reply arrives only after the selector hands back a
        // result, and answer() collects it below.
        String id = page.send("chooseImage", "{\"count\":1,\"sourceType\":[\"album\"]}");
        // The intent the handler started is used to build the selector activity, so the test can
        // make the choice as a user would.
        Activity album = Robolectric.buildActivity(PictureSelectorActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).create().get();
        // The chosen media carries id 7, the content URI, a device path that does not exist here,
        // size 40x30 and the JPEG's real length.
        AppTestSupport.choose(album, LocalMedia.parseLocalMedia(7, picked.toString(),
                "/storage/emulated/0/DCIM/p.jpg", "p.jpg", "DCIM", 0, PictureMimeType.ofImage(), "image/jpeg", 40, 30,
                jpeg.length(), 1, 0));
        JSONObject reply = new JSONObject(page.answer(id, 5000));
        String temp = reply.getJSONArray("tempFilePaths").getString(0);
        File copy = new File(temp.replace("gtemp://", ""));
        // The copy must exist and be a different file from the JPEG itself.
        assertTrue(temp, temp.startsWith("gtemp:///") && copy.exists() && !copy.equals(jpeg));
        assertEquals(copy.length(), reply.getJSONArray("tempFiles").getJSONObject(0).getLong("size"));
        BitmapFactory.Options upright = new BitmapFactory.Options();
        // A width of 30 shows the copy was turned by its EXIF tag, since 40x30 rotated by 90° is
        // 30x40.
        BitmapFactory.decodeFile(copy.getPath(), upright);
        assertEquals(30, upright.outWidth);
    }

    @Test
    public void previewImageShowsTheUrlsThroughTheAppsImageLoader() {
        String url = Uri.fromFile(jpeg).toString();
        // The same URL appears twice in urls, and current names it.
        assertEquals("{\"code\":0,\"msg\":\"previewImage successful\"}",
                page.call("previewImage", "{\"urls\":[\"" + url + "\",\"" + url + "\"],\"current\":\"" + url + "\"}"));
        Activity preview = AppTestSupport.follow(page.activity, 2000);
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // Index 1, not 0: with both entries equal, current was matched to the second one.
        assertEquals(1, pager.getCurrentItem());
        // The first page's image is loaded asynchronously, so the test waits up to 5 s for a
        // drawable.
        runUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null, 5000);
        // A call with no urls fails with code -1.
        assertEquals("{\"code\":-1,\"msg\":\"urls 为必填项\"}", page.call("previewImage", "{}"));
    }

    @Test
    public void saveImageToPhotosAlbumPutsThePictureInTheGallery() {
        assertEquals("{\"code\":0,\"msg\":\"saveImageToPhotosAlbum successful\"}",
                page.call("saveImageToPhotosAlbum", "{\"filePath\":\"gtemp://" + jpeg + "\"}"));
        // The picture must go into the external images table under the file's own name, p.jpg.
        assertTrue(shadowOf(page.activity.getContentResolver()).getInsertStatements().stream().anyMatch(insert ->
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())
                        && "p.jpg".equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME))));
        // A media-scanner broadcast must also be sent, carrying the JPEG's parent directory as its
        // data string.
        assertTrue(shadowOf(page.activity.getApplication()).getBroadcastIntents().stream().anyMatch(scan ->
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(scan.getAction())
                        && jpeg.getParent().equals(scan.getDataString())));
    }

    @Test
    public void getImageInfoOfALocalOrDownloadedPicture() throws Exception {
        String src = "gtemp://" + jpeg;
        // The raw 40x30 size comes back unrotated, with the EXIF 90° tag reported as "right" and
        // the path echoed as given.
        JSONObject local = new JSONObject(page.call("getImageInfo", "{\"src\":\"" + src + "\"}"));
        assertEquals(40, local.getInt("width"));
        assertEquals(30, local.getInt("height"));
        assertEquals("right", local.getString("orientation"));
        assertEquals(src, local.getString("path"));
        MockWebServer images = new MockWebServer();
        // The server returns the same JPEG bytes for one request.
        images.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(jpeg.toPath()))));
        images.start();
        JSONObject remote = new JSONObject(page.call("getImageInfo", "{\"src\":\"" + images.url("/p.jpg") + "\"}"));
        images.shutdown();
        assertEquals(40, remote.getInt("width"));
        // A remote picture is downloaded to a local file named after the URL's last segment.
        assertEquals("p.jpg", new File(remote.getString("path")).getName());
    }

    /** A device decodes a picture file; Robolectric's ImageDecoder only streams, so the file is handed over as one. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            // The descriptor's file is wrapped as a stream and decoded by Robolectric's stream
            // path, using a 4096-byte scratch buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[4096], source);
        }
    }
}
