/*
 * Plays a URL in SimpleVideoActivity with a GSY standard player and checks how fullscreen and back
 * interact. Robolectric's ShadowMediaPlayer is given the URL's media info, so playback reaches the
 * playing state without a network. The fullscreen button then turns the screen to landscape; the
 * first back returns it to portrait and keeps the screen open, and only the second back finishes
 * it.
 */
package com.rensaza.basemodule.ui.activity;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.rensaza.basemodule.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SimpleVideoActivityTest {

    @Test
    public void playsTheVideoUrlAndGoesFullscreenTurnedUntilBack() {
        String url = "http://127.0.0.1:44480/v.mp4";
        // what the device's player finds at the URL: 5 s of video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SimpleVideoActivity screen = Robolectric.buildActivity(SimpleVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimpleVideoActivity.class).putExtra("video_url", url)).setup().get();
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        runUntil(() -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, 3000);

        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // This first back only leaves fullscreen.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
