/*
 * Tests the voice bridge calls. startRecord is sent and left pending while a fake microphone feeds
 * samples, and the test counts every sample it hands over. stopRecord then answers at once, and
 * the pending reply names a WAV whose header and data length are checked against that count.
 * Playback goes through MediaManager's shared instance. Its isPlaying and getFilePath show the
 * player's state after playVoice with a duration, a replay, pauseVoice and stopVoice.
 */
package com.rensaza.basemodule.common.handler;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.rensaza.basemodule.utils.MediaManager;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class MediaVoiceTest {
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
    public void startRecordAnswersTheWavWrittenUntilStopRecord() throws Exception {
        // Recording needs this permission before the handler can open the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: a steady level, in real time (16 samples a millisecond)
        AtomicInteger samples = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                try {
                    // A read of size samples sleeps size/16 ms. For example, 1600 samples take 100
                    // ms, which holds the pace at 16 000 samples a second.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read hands over no samples.
                    return 0;
                }
                Arrays.fill(audio, offset, offset + size, (short) 1000);
                // The running count is the figure the WAV's data length is compared to.
                samples.addAndGet(size);
                return size;
            }
        });
        String record = page.send("startRecord", "{}");
        // 8000 samples is half a second of sound at this pace.
        runUntil(() -> samples.get() >= 8000, 5000);
        // stopRecord answers itself, and the pending startRecord reply comes after it.
        assertEquals("{\"code\":0,\"msg\":\"stopRecord successful\"}", page.call("stopRecord", "{}"));
        String wav = new JSONObject(page.answer(record, 5000)).getString("tempFilePath");
        byte[] bytes = Files.readAllBytes(new File(wav.replace("gtemp://", "")).toPath());
        assertTrue(wav, wav.startsWith("gtemp:///") && wav.endsWith(".wav"));
        assertEquals("RIFF", new String(bytes, 0, 4));
        // all that was heard, 16-bit, after the 44-byte header that tells its length
        int data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(40);
        // Each 16-bit sample is 2 bytes, so 8000 samples would give 16000 bytes.
        assertEquals(2 * samples.get(), data);
        // The data runs from the header to the end of the file with nothing after it.
        assertEquals(bytes.length - 44, data);
    }

    @Test
    public void playVoicePlaysTheFileAndStopsAfterTheGivenDuration() throws Exception {
        File wav = new File(page.activity.getCacheDir(), "v.wav");
        // 44 header bytes plus 32000 data bytes make one second of 16 kHz mono 16-bit sound.
        ByteBuffer header = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
        // The fields are RIFF size (36 plus data), a 16-byte fmt chunk, PCM format 1, one channel,
        // 16000 Hz, 32000 bytes a second, 2-byte frames, 16 bits, and the data size.
        header.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(32000);
        Files.write(wav.toPath(), header.array());
        // what the device's decoder finds in it: 5 s of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaManager voice = MediaManager.getInstance();

        // duration 1 stops playback after about a second. The stop shows as getFilePath going back
        // to null.
        page.call("playVoice", "{\"filePath\":\"gtemp://" + wav + "\",\"duration\":1}");
        runUntil(voice::isPlaying, 2000);
        runUntil(() -> voice.getFilePath() == null, 3000);
        // played again while its 1 s countdown runs: the new play is not cut short by it
        page.call("playVoice", "{\"filePath\":\"gtemp://" + wav + "\",\"duration\":1}");
        runUntil(voice::isPlaying, 2000);
        // The replay has no duration. It is still playing 1.5 s later, past the earlier play's 1 s
        // countdown.
        page.call("playVoice", "{\"filePath\":\"gtemp://" + wav + "\"}");
        long replayed = System.currentTimeMillis();
        runUntil(() -> System.currentTimeMillis() - replayed > 1500, 3000);
        assertTrue(voice.isPlaying());
        page.call("stopVoice", "{}");

        page.call("playVoice", "{\"filePath\":\"gtemp://" + wav + "\"}");
        runUntil(voice::isPlaying, 2000);
        assertEquals("{\"code\":0,\"msg\":\"pauseVoice successful\"}", page.call("pauseVoice", "{}"));
        // Pausing stops the sound but keeps the file, while stopVoice below clears it.
        assertTrue(!voice.isPlaying() && wav.getPath().equals(voice.getFilePath()));
        page.call("stopVoice", "{}");
        assertNull(voice.getFilePath());
    }
}
