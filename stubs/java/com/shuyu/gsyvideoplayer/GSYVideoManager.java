// Stand-in for GSYVideoPlayer's GSYVideoManager: one video plays at a time; releaseAllVideos stops and frees it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static StandardGSYVideoPlayer playing;

    /** The player that starts a video; the one playing before is released. */
    public static void setPlaying(StandardGSYVideoPlayer player) {
        if (playing != null && playing != player) {
            playing.release();
        }
        playing = player;
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.release();
            playing = null;
        }
    }
}
