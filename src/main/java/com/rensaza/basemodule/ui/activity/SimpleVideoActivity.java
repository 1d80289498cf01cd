/*
 * Plays a single video URL, passed as the video_url extra, in a full-screen GSY player that uses
 * the Ijk engine. onCreate picks the engine, hides the system bars, then init wires up the player.
 * The fullscreen button rotates the screen through OrientationUtils, and back in landscape rotates
 * it back instead of leaving. Pause, resume and release follow the activity's lifecycle.
 */
package com.rensaza.basemodule.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.rensaza.basemodule.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放
 */
public class SimpleVideoActivity extends FragmentActivity {
    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    private String mUrl;

    /**
     * Scales dp by densityDpi/160; for example, at 480 dpi, 80 dp gives 240 px.
     */
    public static float dpToPixel(Context context, float dp) {
        return dp * (getDisplayMetrics(context).densityDpi / 160f);
    }

    /**
     * Reads the metrics of the window manager's default display each time it is called.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the player created from the layout uses the Ijk
        // engine.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initBar();
        setContentView(R.layout.activity_simple_video);
        // Without the extra, mUrl stays null and the player is set up with null.
        if (getIntent().hasExtra("video_url")) {
            mUrl = getIntent().getStringExtra("video_url");
        }
        init();
    }

    private void init() {
        videoPlayer = findViewById(R.id.video_player);
        // The state and progress listeners are set before playback starts, although both do
        // nothing.
        initListener();
        //增加封面
        videoPlayer.setUp(mUrl, false, "");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is an empty ImageView with no image loaded into it.
        videoPlayer.setThumbImageView(imageView);

        //设置返回键
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            orientationUtils.resolveByClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Starts playback before the top bar is resized.
        videoPlayer.startPlayLogic();
        LinearLayout layoutTop = videoPlayer.findViewById(R.id.layout_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutTop.getLayoutParams();
        // The player's top bar is made 80 dp tall, with its content pushed to the bottom edge.
        layoutParams.height = (int) dpToPixel(SimpleVideoActivity.this, 80);
        layoutTop.setGravity(Gravity.BOTTOM);
        layoutTop.setLayoutParams(layoutParams);
    }


    /**
     * 设置播放状态和进度监听
     */
    private void initListener() {
        videoPlayer.setGSYStateUiListener(state -> {

        });

        videoPlayer.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video pauses and resumes with the activity.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, not only this one, and then drops the orientation listener.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the fullscreen button instead, which calls resolveByClick to
        // rotate back; only in portrait does back close the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    /**
     * Two separate ImmersionBar calls set a black navigation bar and hide the status bar; any
     * exception is only logged, so the screen still opens.
     */
    private void initBar() {
        try {
            ImmersionBar.with(this).navigationBarColor(R.color.black).init();
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        } catch (Exception e) {
            Log.e(">>MNImageBrowser>>", "MNImageBrowserActivity-initBar异常：" + e.toString());
        }
    }
}
