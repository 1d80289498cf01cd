/*
 * Plays one local audio file at a time through a single shared MediaPlayer, created on demand and
 * reused across calls. playSound resets the player, prepares it asynchronously and records the
 * path. The caller's OnPreparedListener must call start, and the other methods pause, stop, query
 * or release that same player. destroyMediaPlayer drops the player, and the next playSound builds
 * a fresh one.
 */
package com.rensaza.basemodule.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import timber.log.Timber;

/**
 * 本地音频播放（单例 MediaPlayer）
 */
public class MediaManager {
    private MediaPlayer mMediaPlayer;
    /**
     * 当前播放的文件
     */
    private String filePath;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return SingleClassInstance.INSTANCE;
    }

    /**
     * Prepares path asynchronously; the listener starts playback once it is ready.
     */
    public void playSound(String path, MediaPlayer.OnPreparedListener onPreparedListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            mMediaPlayer.reset();
        }
        // The path is recorded before preparation, so getFilePath reports it even if setDataSource
        // then fails.
        filePath = path;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public String getFilePath() {
        return filePath;
    }

    public int getCurrentPosition() {
        // Both getters report 0 when no player exists, for example after destroyMediaPlayer.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public void startPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void pausePlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stopPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void releaseFilePath() {
        // Only forgets the recorded path; the player keeps its state.
        filePath = null;
    }

    public void destroyMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private static class SingleClassInstance {
        private static final MediaManager INSTANCE = new MediaManager();
    }
}
