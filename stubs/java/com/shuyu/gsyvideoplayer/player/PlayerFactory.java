// Stand-in for GSYVideoPlayer's PlayerFactory: the engine class the players create for each video.
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;

public class PlayerFactory {

    private static Class<? extends MediaPlayer> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends MediaPlayer> playManager) {
        PlayerFactory.playManager = playManager;
    }

    public static MediaPlayer getPlayManager() {
        try {
            return playManager.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
