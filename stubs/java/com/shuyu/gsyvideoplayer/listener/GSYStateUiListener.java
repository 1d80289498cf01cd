// Stand-in for GSYVideoPlayer's GSYStateUiListener: each new state of a player (StandardGSYVideoPlayer.CURRENT_STATE_*).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {

    void onStateChanged(int state);
}
