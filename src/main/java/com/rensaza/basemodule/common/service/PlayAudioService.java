/*
 * Plays one audio source at a time from a path or URL and mirrors its state in an ongoing
 * notification, in AudioEvent posts on EventBus and in static getters. Callers, the notification
 * buttons, audio-focus changes and the completion listener all drive it by starting the service
 * with an int "type" extra, which onStartCommand dispatches to seek, play, pause or stop. The
 * MediaPlayer, current path, prepared flag and buffering progress are static, so other components
 * read them without binding. onCreate registers an AudioReceiver for ACTION_AUDIO_BECOMING_NOISY
 * and onDestroy unregisters it.
 */
package com.rensaza.basemodule.common.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.common.receiver.AudioReceiver;
import com.rensaza.basemodule.event.AudioEvent;

import org.greenrobot.eventbus.EventBus;

public class PlayAudioService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Shared through getMediaPlayer; it is null before the first play and after a stop.
     */
    private static MediaPlayer mMediaPlayer;

    private AudioManager mAudioManager;
    /**
     * True until a play command loads a source, true again after STOP; while false, a play command
     * without a new URL resumes instead of reloading.
     */
    private boolean isStop = true;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * False from the start of playSound until onPrepared fires, so isPrepare tells callers whether
     * the new source is ready.
     */
    private static boolean isPrepared;
    /**
     * 下载进度
     */
    private static int progress;
    /**
     * 当前播放的路径
     */
    private static String path;
    private final AudioReceiver receiver = new AudioReceiver();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Values of the "type" extra; PAUSE_MUSIC and STOP_MUSIC also serve as PendingIntent request
     * codes below.
     */
    public static final int SEEK_MUSIC = 0;
    public static final int PLAT_MUSIC = 1;
    public static final int PAUSE_MUSIC = 2;
    public static final int STOP_MUSIC = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        //开始
        startPlayback();
        //获取AudioManager
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives -1, which matches no case, so the command is ignored.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case SEEK_MUSIC:
                //快进
                if (null != mMediaPlayer) {
                    int position = intent.getIntExtra("position", -1);
                    // The position extra is in seconds and must be above 0; for example 30 seeks
                    // to 30000 ms, while 0 or a missing extra does nothing.
                    if (position > 0) {
                        mMediaPlayer.seekTo(intent.getIntExtra("position", 0) * 1000);
                    }
                }
                break;
            case PLAT_MUSIC://开始播放
                // The resume branch is taken when a source is loaded (isStop false) and either no
                // URL is given, as after regaining focus or from the notification play button, or
                // the URL equals the current path while not playing. For example, with "a.mp3"
                // paused, a play command carrying "a.mp3" resumes at the saved position, while
                // "b.mp3" falls through and loads the new file.
                String dataUrl = intent.getStringExtra("dataUrl");
                //无地址(焦点恢复、通知栏播放)或同一地址：继续当前音频，正在播放时不动
                if (!isStop && (null == dataUrl || (dataUrl.equals(path) && (null == mMediaPlayer || !mMediaPlayer.isPlaying())))) {
                    //暂停后继续播放
                    if (null != mMediaPlayer && !mMediaPlayer.isPlaying() && mMediaPlayer.getCurrentPosition() > 0) {
                        // Resumes only a player that exists, is not playing and has a position
                        // above 0; a player still preparing has position 0 and is started by its
                        // onPrepared callback. The branch returns without touching path or isStop.
                        requestFocus();
                        mMediaPlayer.start();
                        EventBus.getDefault().post(new AudioEvent(PLAT_MUSIC));
                        updateNotification(PLAT_MUSIC);
                    }
                    return START_NOT_STICKY;
                }
                // path changes before loading, so getPath reports the new source at once.
                path = dataUrl;
                //请求焦点
                requestFocus();
                initNotification(intent.getStringExtra("title"), intent.getStringExtra("coverImgUrl"));
                playSound(intent.getStringExtra("dataUrl"));
                // Cleared even when playSound failed inside its catch, so later play commands
                // without a URL take the resume branch.
                isStop = false;
                break;
            case PAUSE_MUSIC:
                // The pause event is posted only if audio was playing, but the notification always
                // switches to the play icon.
                if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
                    //暂停
                    mMediaPlayer.pause();
                    EventBus.getDefault().post(new AudioEvent(PAUSE_MUSIC));
                }
                updateNotification(PAUSE_MUSIC);
                break;
            // Releases the player, resets the static state, cancels notification 111 (the id
            // initNotification and updateNotification use) and gives up audio focus; the service
            // itself keeps running.
            case STOP_MUSIC:
                //完成/退出
                destroyMediaPlayer();
                isStop = true;
                progress = 0;
                path = null;
                if (null != notificationManager) {
                    notificationManager.cancel(111);
                }
                if (null != mAudioManager) {
                    mAudioManager.abandonAudioFocus(this);
                }
                //发送事件
                EventBus.getDefault().post(new AudioEvent(STOP_MUSIC));
                break;
        }
        return Service.START_NOT_STICKY;
    }

    @SuppressLint("CheckResult")
    public void playSound(String path) {
        // Reset first so isPrepare reports false while the new source loads.
        isPrepared = false;
        destroyMediaPlayer();
        // destroyMediaPlayer normally leaves the field null, so a fresh player is built; the reset
        // branch covers a player kept because its release threw.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Returning false after reset makes MediaPlayer also call the completion listener, so
            // a playback error ends in the STOP flow.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mMediaPlayer.reset();
                return false;
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            //STREAM_ALARM：警报
            //STREAM_MUSCI：音乐回放即媒体音量
            //STREAM_RING：铃声
            //STREAM_SYSTEM：系统
            //STREAM_VOCIE_CALL：通话
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Goes through startService rather than a direct call, so completion runs the
                    // full STOP case with its cleanup and event.
                    startAudioService(STOP_MUSIC);
                }
            });
            // setDataSource with a String accepts a local file path or an http(s) URL.
            mMediaPlayer.setDataSource(path);
            //异步
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts as soon as preparation ends; the notification already shows the pause
                    // icon from initNotification.
                    isPrepared = true;
                    mMediaPlayer.start();
                    EventBus.getDefault().post(new AudioEvent(PLAT_MUSIC));
                }
            });

            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Buffered share of the stream in percent, kept static for getProgress.
                    PlayAudioService.progress = percent;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public static String getPath() {
        return path;
    }

    /**
     * 获取下载进度
     *
     * @return 0-100
     */
    public static int getProgress() {
        return progress;
    }

    public static boolean isPrepare() {
        return isPrepared;
    }

    /**
     * Listeners are cleared before release so the old player's completion or prepared callbacks
     * cannot start the STOP flow or start playback afterwards; any exception is swallowed, and
     * then the field may stay non-null.
     */
    public void destroyMediaPlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver is unregistered here; the player and the notification are not
        // released.
        stopPlayback();
    }

    /**
     * Builds the custom notification: the title falls back to the application label and the cover
     * to the application icon when their extras are empty.
     */
    private void initNotification(String title, String coverImgUrl) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_control);

        try {
            if (!TextUtils.isEmpty(title)) {
                remoteViews.setTextViewText(R.id.tv_title, title);
            } else {
                String appName = getPackageManager()
                        .getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES))
                        .toString();
                remoteViews.setTextViewText(R.id.tv_title, appName);
            }
            if (!TextUtils.isEmpty(coverImgUrl)) {
                if (coverImgUrl.startsWith("gtemp")) {
                    coverImgUrl = coverImgUrl.replace("gtemp://", "");
                }
                Bitmap bitmap = BitmapFactory.decodeFile(coverImgUrl);
                remoteViews.setImageViewBitmap(R.id.iv_cover, bitmap);
            } else {
                // the icon by resource: an adaptive icon (Android 8+) is no BitmapDrawable
                remoteViews.setImageViewResource(R.id.iv_cover, getApplicationInfo().icon);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Starts with the pause icon because playback is about to begin.
        remoteViews.setImageViewResource(R.id.iv_play, R.drawable.ic_pause);

        Intent playAndPauseIntent = new Intent(this, PlayAudioService.class);
        playAndPauseIntent.putExtra("type", PAUSE_MUSIC);
        // Both PendingIntents target this service and differ only in extras, which PendingIntent
        // matching ignores, so the distinct request codes 2 and 1 keep the pause and exit buttons
        // from sharing one intent.
        PendingIntent playAndPausePending = PendingIntent.getService(this, PAUSE_MUSIC, playAndPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_play, playAndPausePending);

        Intent stopIntent = new Intent(this, PlayAudioService.class);
        stopIntent.putExtra("type", STOP_MUSIC);
        PendingIntent stopPending = PendingIntent.getService(this, 1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_exit, stopPending);

        // Tapping the notification body opens the app's launch activity.
        PendingIntent contentIntent =
                PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and name are both the package name; creating a channel that already
            // exists keeps the existing one, so calling this on every play is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(this)
                    .setChannelId(getPackageName())
                    .setContentIntent(contentIntent)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(R.drawable.dkplayer_ic_action_play_arrow);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(this);
            builderCompat.setContent(remoteViews)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.dkplayer_ic_action_play_arrow);
            notification = builderCompat.build();
        }
        // FLAG_NO_CLEAR keeps the user's clear-all from removing it; only the cancel in the STOP
        // case takes it away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(111, notification);
    }

    public void updateNotification(int type) {
        // Does nothing until initNotification has built a notification.
        if (null != notificationManager && null != notification) {
            // Playing shows the pause icon wired to PAUSE_MUSIC; any other type shows the play
            // icon wired to a play command, under request code 3 so it stays apart from the pause
            // (2) and exit (1) intents.
            if (type == PLAT_MUSIC) {
                notification.contentView.setImageViewResource(R.id.iv_play, R.drawable.ic_pause);
                //暂停
                notification.contentView.setOnClickPendingIntent(R.id.iv_play,
                        PendingIntent.getService(this, PAUSE_MUSIC, new Intent(this, PlayAudioService.class)
                                        .putExtra("type", PAUSE_MUSIC),
                                PendingIntent.FLAG_UPDATE_CURRENT)
                );
            } else {
                notification.contentView.setImageViewResource(R.id.iv_play, R.drawable.ic_play);
                //播放
                notification.contentView.setOnClickPendingIntent(R.id.iv_play,
                        PendingIntent.getService(this, STOP_MUSIC, new Intent(this, PlayAudioService.class)
                                        .putExtra("type", PLAT_MUSIC),
                                PendingIntent.FLAG_UPDATE_CURRENT)
                );
            }
            notificationManager.notify(111, notification);
        }

    }

    /**
     * Paired with stopPlayback in onDestroy; a receiver must be unregistered before the service
     * goes away.
     */
    private void startPlayback() {
        IntentFilter intentFilter = new IntentFilter();
        //当输出设备改变的时候，如耳机被拔掉
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        //注册广播
        registerReceiver(receiver, intentFilter);
    }

    private void stopPlayback() {
        //取消监听音频输出设备改变的广播
        unregisterReceiver(receiver);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both transient and permanent loss pause; a gain sends a play command with no URL, which
        // takes the resume branch of onStartCommand.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            //暂停播放
            startAudioService(PAUSE_MUSIC);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            //开启播放
            startAudioService(PLAT_MUSIC);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            //暂停播放
            startAudioService(PAUSE_MUSIC);
        }
    }

    /**
     * Routes focus and completion events through onStartCommand, so every state change passes
     * through one dispatcher.
     */
    private void startAudioService(int type) {
        Intent service = new Intent(this, PlayAudioService.class);
        service.putExtra("type", type);
        startService(service);
    }

    /**
     * 获得音频焦点。
     *
     * @return 是否获取音频焦点
     */
    private boolean requestFocus() {
        // mAudioManager is set in onCreate, so it is non-null by the time any command calls this.
        int s = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == s;
    }
}
