// Stand-in for GSYVideoPlayer's IjkPlayerManager (the ijkplayer engine, native): here the engine is Android's MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

import android.media.MediaPlayer;

public class IjkPlayerManager extends MediaPlayer {
}
