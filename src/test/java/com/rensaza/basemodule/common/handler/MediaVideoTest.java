/*
 * Tests the chooseVideo, compressVideo and getVideoInfo bridge calls against a synthetic MP4.
 * Before each test, mp4parser builds a 64x48 avc1 track of 40 one-byte samples. Each sample lasts
 * 1000 ticks at timescale 1000, so sample i is second i and holds byte i. Robolectric's metadata
 * retriever is then told the duration, width and height a device would read. Because each frame
 * carries its own index, parsing the file after compressVideo shows which seconds survived and in
 * what order.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.luck.picture.lib.PictureBaseActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensaza.basemodule.base.LoadingDialog;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class MediaVideoTest {
    private PageHarness page;
    /** A 64x48 MP4 of 40 one-second frames, frame i holding the byte i. */
    private File mp4;

    @Before
    public void open() throws Exception {
        page = PageHarness.ready(Collections.emptyMap());
        mp4 = new File(page.activity.getCacheDir(), "v.mp4");
        Movie movie = new Movie();
        // An anonymous AbstractTrack supplies the description, durations and samples directly,
        // with no source file.
        movie.addTrack(new AbstractTrack("v") {
            final TrackMetaData meta = new TrackMetaData();
            final SampleDescriptionBox description = new SampleDescriptionBox();
            final List<Sample> frames = new ArrayList<>();

            {
                // Timescale 1000 makes a sample duration of 1000 exactly one second.
                meta.setTimescale(1000);
                VisualSampleEntry avc = new VisualSampleEntry("avc1");
                avc.setWidth(64);
                avc.setHeight(48);
                description.addBox(avc);
                for (int i = 0; i < 40; i++) {
                    // The single byte i makes frame i identifiable after any cut and merge.
                    frames.add(new SampleImpl(ByteBuffer.wrap(new byte[]{(byte) i})));
                }
            }

            public SampleDescriptionBox getSampleDescriptionBox() {
                return description;
            }

            public long[] getSampleDurations() {
                // Each call builds a fresh array of 40 entries of 1000, 40 000 ticks in all: the
                // 40 s that the duration metadata of 40000 ms reports.
                long[] durations = new long[40];
                Arrays.fill(durations, 1000);
                return durations;
            }

            public TrackMetaData getTrackMetaData() {
                return meta;
            }

            public String getHandler() {
                // The "vide" handler type marks this as a video track in the written file.
                return "vide";
            }

            public List<Sample> getSamples() {
                return frames;
            }

            // The samples are in memory, so there is nothing to release.
            public void close() {
            }
        });
        try (FileOutputStream out = new FileOutputStream(mp4)) {
            // DefaultMp4Builder lays out the MP4 boxes, which are written through the stream's
            // channel. The try block closes the stream once they are written.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        // what the device's decoder reads from it
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void chooseVideoAnswersTheAlbumVideoWithItsLengthSizeAndDimensions() throws Exception {
        Uri picked = Uri.parse("content://media/external/video/media/8");
        // The album entry's content URI is wired to the MP4's bytes, so the handler copies real
        // data.
        shadowOf(page.activity.getContentResolver()).registerInputStream(picked, new FileInputStream(mp4));
        String id = page.send("chooseVideo", "{\"sourceType\":[\"album\"],\"maxDuration\":60}");
        PictureBaseActivity album = Robolectric.buildActivity(PictureSelectorActivity.class,
                shadowOf(page.activity).getNextStartedActivity()).create().get();
        // The chosen media carries 40000 ms, video mime type, 64x48 and the file's real length.
        AppTestSupport.choose(album, LocalMedia.parseLocalMedia(8, picked.toString(),
                "/storage/emulated/0/DCIM/v.mp4", "v.mp4", "DCIM", 40000, PictureMimeType.ofVideo(), "video/mp4", 64, 48,
                mp4.length(), 1, 0));
        JSONObject reply = new JSONObject(page.answer(id, 5000));
        File copy = new File(reply.getString("tempFilePath").replace("gtemp://", ""));
        // The copy must have the same length as the source. The reply text is shown if the check
        // fails.
        assertTrue(reply.toString(), reply.getString("tempFilePath").startsWith("gtemp:///") && copy.length() == mp4.length());
        assertEquals(40000, reply.getLong("duration"));
        assertEquals(mp4.length(), reply.getLong("size"));
        assertEquals(64, reply.getInt("width"));
        assertEquals(48, reply.getInt("height"));
    }

    @Test
    public void compressVideoOfMoreThan30sCutsFourPartsAndMergesThemInOrder() throws Exception {
        String src = "gtemp://" + mp4;
        JSONObject reply = new JSONObject(page.call("compressVideo",
                "{\"src\":\"" + src + "\",\"quality\":\"low\",\"bitrate\":500,\"fps\":15,\"resolution\":0.5}"));
        // The answer names the source itself, which is why the test below reparses mp4 to see the
        // result.
        assertEquals(src, reply.getString("tempFilePath"));
        // The size is the byte length divided by 1024 as a double, then "KB". For example, 2048
        // bytes gives "2.0KB". It is read after the rewrite.
        assertEquals(mp4.length() / 1024D + "KB", reply.getString("size"));
        // the parts [0,10) [10,20) [21,30) [31,40) s one after the other (each kept as it is: no encoder here)
        List<Integer> frames = new ArrayList<>();
        for (Sample frame : MovieCreator.build(mp4.getPath()).getTracks().get(0).getSamples()) {
            // The first byte of each sample is its original second.
            frames.add((int) frame.asByteBuffer().get(0));
        }
        // Expected 0 to 39 without 20 and 30: 38 frames, because the third and fourth parts start
        // one second after the previous part ends.
        assertEquals(IntStream.range(0, 40).filter(i -> i != 20 && i != 30).boxed().collect(Collectors.toList()), frames);
    }

    @Test
    public void getVideoInfoAnswersTheMetadata() throws Exception {
        // These three keys are added only for this test, on top of those set in open().
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // The extractor track's frame rate of 25 is what the reply reports as fps.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(mp4.getPath()), format, new byte[0]);
        JSONObject info = new JSONObject(page.call("getVideoInfo", "{\"src\":\"gtemp://" + mp4 + "\"}"));
        // A rotation of 90 is reported as "right".
        assertEquals("right", info.getString("orientation"));
        assertEquals("video/mp4", info.getString("type"));
        // Duration and width come back as strings, while fps is a number.
        assertEquals("40000", info.getString("duration"));
        assertEquals(mp4.length() / 1024D + "KB", info.getString("size"));
        assertEquals("64", info.getString("width"));
        assertEquals(25, info.getInt("fps"));
    }

    @Test
    public void compressVideoWithoutResolutionAndGetVideoInfoOfAMissingFileAnswerErrors() {
        // Leaving out resolution fails the whole call. The message lists all five keys as
        // required.
        assertEquals("{\"code\":-1,\"msg\":\"src,quality,bitrate,fps,resolution均为必填项\"}", page.call("compressVideo",
                "{\"src\":\"gtemp://" + mp4 + "\",\"quality\":\"low\",\"bitrate\":500,\"fps\":15}"));
        Dialog latest = ShadowDialog.getLatestDialog();
        // After that refusal, no loading dialog may be left on screen.
        assertFalse(latest instanceof LoadingDialog && latest.isShowing());
        // a device's retriever refuses a path that is not there
        File none = new File(mp4.getParent(), "none.mp4");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(none.getPath()), new IllegalArgumentException());
        // The retriever's exception becomes this -1 reply rather than an error escaping the call.
        assertEquals("{\"code\":-1,\"msg\":\"视频不存在\"}", page.call("getVideoInfo", "{\"src\":\"gtemp://" + none + "\"}"));
    }
}
