/*
 * Plays a local file in VideoPlayActivity's VideoView and checks that the page's pause and resume
 * pause and restart playback, and that back leaves fullscreen before it leaves the page. The file
 * holds 64 zero bytes only so that it exists on disk; what the player reads from it comes from the
 * media info registered with ShadowMediaPlayer for its path. The states are asserted right after
 * pause and resume with no wait, so the player must change state within those lifecycle calls.
 */
package com.rensaza.basemodule.ui.activity;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rensaza.basemodule.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoPlayActivityTest {

    @Test
    public void playsTheFileWithTheStandardControllerAndPausesWithThePage() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        Files.write(video.toPath(), new byte[64]);
        // what the device's player finds in it: 5 s of video
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The page is given the file's path and its type as extras.
        ActivityController<VideoPlayActivity> page = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                        .putExtra("filePath", video.getPath()).putExtra("fileType", "mp4")).setup();
        VideoView player = page.get().findViewById(R.id.video_view);
        runUntil(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING, 3000);
        page.pause();
        assertEquals(VideoView.STATE_PAUSED, player.getCurrentPlayState());
        page.resume();
        assertEquals(VideoView.STATE_PLAYING, player.getCurrentPlayState());

        // the StandardVideoController's fullscreen button; back leaves fullscreen before the page
        player.findViewById(R.id.fullscreen).performClick();
        assertTrue(player.isFullScreen());
        page.get().onBackPressed();
        // Both must be false: the back press ended fullscreen and did not finish the page.
        assertFalse(player.isFullScreen() || page.get().isFinishing());
    }
}
