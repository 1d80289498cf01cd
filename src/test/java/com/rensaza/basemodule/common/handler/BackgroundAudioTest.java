/*
 * Tests the page's background-audio calls against PlayAudioService, with ShadowMediaPlayer given
 * the media info for each URL. Each page call is answered at once. call() then hands the service
 * the start intent the handler issued, and it reuses one ServiceController per test so every
 * command reaches the same service instance. The first test walks through play, seek, pause and
 * stop, reading the state back through getBackgroundAudioPlayerState and the notification. The
 * second switches tracks after a pause and then regains audio focus.
 */
package com.rensaza.basemodule.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.common.service.PlayAudioService;
import com.rensaza.g.AppTestSupport;
import com.rensaza.g.PageHarness;
import com.rensaza.g.PageShadow;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = PageShadow.class)
public class BackgroundAudioTest {
    private static final String SONG = "http://127.0.0.1:44480/song.mp3";
    private PageHarness page;
    /**
     * This is null at the start of each test, since JUnit makes a new instance per test; call()
     * creates it on first use.
     */
    private ServiceController<PlayAudioService> service;

    @Before
    public void open() throws Exception {
        // frames at the display's pace: the loading spinner turns until the song plays
        ShadowChoreographer.setPaused(true);
        page = PageHarness.ready(Collections.emptyMap());
        // what the device's player finds at the URL: 10 s of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void close() throws Exception {
        page.close();
    }

    @Test
    public void playBackgroundAudioStartsTheServiceThatPauseSeekAndStopDrive() throws Exception {
        call("playBackgroundAudio", "{\"dataUrl\":\"" + SONG + "\",\"title\":\"歌\"}");
        page.event("onBackgroundAudioPlay", 3000);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews are inflated to read the title the page passed.
        View controls = shadowOf(notifications).getNotification(111).contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("歌", ((TextView) controls.findViewById(R.id.tv_title)).getText().toString());
        JSONObject state = new JSONObject(page.call("getBackgroundAudioPlayerState", "{}"));
        assertEquals(1, state.getInt("status"));
        // The 10000 ms given to ShadowMediaPlayer comes back as 10, so duration is reported in
        // seconds.
        assertEquals(10, state.getInt("duration"));
        assertEquals(SONG, state.getString("dataUrl"));

        call("seekBackgroundAudio", "{\"position\":4}");
        call("pauseBackgroundAudio", "{}");
        page.event("onBackgroundAudioPause", 3000);
        state = new JSONObject(page.call("getBackgroundAudioPlayerState", "{}"));
        assertEquals(0, state.getInt("status"));
        // After a seek to 4 and a pause, status goes from 1, as seen after play, to 0, and the
        // position stays at 4.
        assertEquals(4, state.getInt("currentPosition"));

        call("stopBackgroundAudio", "{}");
        page.event("onBackgroundAudioStop", 3000);
        // Stopping removes the notification, and the state shrinks to status 2 alone.
        assertNull(shadowOf(notifications).getNotification(111));
        assertEquals("{\"status\":2}", page.call("getBackgroundAudioPlayerState", "{}"));
    }

    @Test
    public void anotherTrackAfterAPausePlaysThatTrackAndRegainedFocusLetsItPlayOn() throws Exception {
        String other = "http://127.0.0.1:44480/other.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(20000, 0));
        call("playBackgroundAudio", "{\"dataUrl\":\"" + SONG + "\"}");
        page.event("onBackgroundAudioPlay", 3000);
        call("pauseBackgroundAudio", "{}");
        call("playBackgroundAudio", "{\"dataUrl\":\"" + other + "\"}");
        // isPrepare is polled for up to 3000 ms so the new track is prepared before focus comes
        // back.
        AppTestSupport.runUntil(PlayAudioService::isPrepare, 3000);
        // another app gave the focus back while the track plays
        service.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // The intent that AppTestSupport.nextStartedService returns after the focus change goes to
        // the same service instance, as start id 2.
        service.withIntent(AppTestSupport.nextStartedService(PlayAudioService.class)).startCommand(0, 2);
        JSONObject state = new JSONObject(page.call("getBackgroundAudioPlayerState", "{}"));
        assertEquals(1, state.getInt("status"));
        // The 20000 ms media info gives duration 20, which shows the second track is loaded, not
        // the paused one.
        assertEquals(20, state.getInt("duration"));
        assertEquals(other, state.getString("dataUrl"));
        call("stopBackgroundAudio", "{}");
    }

    /** The page's call, then the service gets the intent the handler started it with, as Android would hand it. */
    private void call(String action, String data) {
        assertEquals("{\"code\":0,\"msg\":\"" + action + " successful\"}", page.call(action, data));
        Intent intent = AppTestSupport.nextStartedService(PlayAudioService.class);
        // The first call runs onCreate through create(); later calls only swap the intent, so the
        // state the service holds carries over between commands.
        service = service == null ? Robolectric.buildService(PlayAudioService.class, intent).create()
                : service.withIntent(intent);
        service.startCommand(0, 1);
    }
}
