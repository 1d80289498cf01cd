// Stand-in for GSYVideoPlayer's VideoAllCallBack: a video's start and end.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url);

    void onAutoComplete(String url);
}
