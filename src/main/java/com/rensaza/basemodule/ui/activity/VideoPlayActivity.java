/*
 * Plays a local video whose path comes in the filePath extra, using a video view with a standard
 * controller that can rotate the screen. Playback starts in initData, follows pause and resume
 * with the activity, and is released in onDestroy. Back is offered to the video view first, and
 * the back button always finishes.
 */
package com.rensaza.basemodule.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.databinding.ActivityVideoPlayBinding;
import com.rensaza.basemodule.ui.statusbar.WhiteStateBarLifecycle;
import xyz.doikki.videocontroller.StandardVideoController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener{
    private ActivityVideoPlayBinding binding;

    @Override
    protected LifecycleObserver initStateBar() {
        return new WhiteStateBarLifecycle(this, true);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        binding = ActivityVideoPlayBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the extra, filePath is null and is passed to setUrl as it is.
        String filePath = getIntent().getStringExtra("filePath");
        if (getIntent()!=null){
            StandardVideoController controller = new StandardVideoController(this);
            // The controller may change the screen orientation, for example when it goes
            // fullscreen.
            controller.setEnableOrientation(true);
            binding.videoView.setUrl(filePath);
            // Adds the library's default control components with an empty title and a second
            // argument of false.
            controller.addDefaultControlComponent("",false);
            binding.videoView.setVideoController(controller);
            binding.videoView.start();
        }
    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the activity itself is torn down.
        binding.videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the video view returns false, meaning it did not use the
        // back press itself.
        if (!binding.videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back){
            finish();
        }
        // The click is reported to analytics for any view that uses this listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
