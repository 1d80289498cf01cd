/*
 * Drives the page's "scan" call through the scanner screen under Robolectric and checks the JSON
 * answer the page receives. The "qrcode.camera.image" system property points the scanner's camera
 * at a picture, and qrPicture draws a known text as a QR code into a white 600x600 PNG, so both
 * the camera path and the album path decode a predictable value. Each test sends "scan", follows
 * the page activity to the scanner it started, and waits for the answer. close clears the property
 * so a later test starts with no camera image, then closes the harness.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.ui.activity.ScanActivity;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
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
public class ScanTest {
    /**
     * Built inside each test, after the camera property is set, so close relies on every test
     * assigning it.
     */
    private PageHarness page;

    @After
    public void close() throws Exception {
        // Cleared before page.close so the property is gone even if closing the harness throws.
        System.clearProperty("qrcode.camera.image");
        page.close();
    }

    /** A URL code too comes back to the page: the page's scan must not open it as a web page. */
    @Test
    public void scanAnswersTheCodeTheCameraReadsOrTheChosenPhotoHolds() throws Exception {
        // The scanner's camera reads this picture of a URL code in place of a live frame.
        System.setProperty("qrcode.camera.image", qrPicture("https://127.0.0.1/pay?id=7").getPath());
        page = PageHarness.ready(Collections.emptyMap());
        // With CAMERA granted, the scanner starts reading without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String scan = page.send("scan", "");
        Activity scanner = AppTestSupport.follow(page.activity, 5000);
        assertEquals(ScanActivity.class, scanner.getClass());
        // The URL comes back as plain text, with its slashes escaped by the JSON encoding, rather
        // than being opened.
        assertEquals("{\"code\":\"https:\\/\\/127.0.0.1\\/pay?id=7\"}", page.answer(scan, 10000));

        // no camera this time: the user picks the photo of a code in the album
        System.clearProperty("qrcode.camera.image");
        // A second scan on the same harness, which now has no camera picture to read.
        scan = page.send("scan", "");
        scanner = AppTestSupport.follow(page.activity, 5000);
        // The photo button starts the album, which is built here from the intent the scanner
        // started.
        scanner.findViewById(R.id.choose_photo).performClick();
        Activity album = Robolectric.buildActivity(PictureSelectorActivity.class,
                shadowOf(scanner).getNextStartedActivity()).create().get();
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // Reading the picked content URI yields a second QR picture, so the album path decodes
        // "G-1001".
        shadowOf(album.getContentResolver()).registerInputStream(picked, new FileInputStream(qrPicture("G-1001")));
        // The width and height given here, 600 and 600, match the size of the picture qrPicture
        // writes.
        AppTestSupport.choose(album, LocalMedia.parseLocalMedia(8, picked.toString(),
                "/storage/emulated/0/DCIM/code.png", "code.png", "DCIM", 0, PictureMimeType.ofImage(), "image/png",
                600, 600, 1, 1, 0));
        assertEquals("{\"code\":\"G-1001\"}", page.answer(scan, 10000));
    }

    /** Camera access withdrawn since the page's scan was allowed: the scanner asks again and starts once allowed. */
    @Test
    public void scanStartsTheCameraOnceTheUserAllowsIt() throws Exception {
        System.setProperty("qrcode.camera.image", qrPicture("G-1002").getPath());
        page = PageHarness.ready(Collections.emptyMap());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Permission is granted while the call is sent and withdrawn before the scanner opens, so
        // the scanner cannot start the camera at once.
        String scan = page.send("scan", "");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity scanner = AppTestSupport.follow(page.activity, 5000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers a granted CAMERA result as the system would after the user allows it; only
        // after this does the camera read the picture.
        scanner.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("{\"code\":\"G-1002\"}", page.answer(scan, 10000));
    }

    /** A camera picture: white, the code small in its middle. */
    private static File qrPicture(String text) throws Exception {
        // A 160x160 matrix placed at offset 220 leaves a 220-pixel white margin on every side (220
        // + 160 + 220 = 600).
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        BufferedImage picture = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                // Pixels outside the 220..379 square stay white; inside, pixel (300, 300) takes
                // module (80, 80) of the code.
                boolean dark = x >= 220 && x < 380 && y >= 220 && y < 380 && code.get(x - 220, y - 220);
                // 0 is black and 0xFFFFFF is white in TYPE_INT_RGB.
                picture.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("scan", ".png");
        // The JVM deletes the temp file when it exits, so files from repeated runs do not pile up.
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        return file;
    }
}
