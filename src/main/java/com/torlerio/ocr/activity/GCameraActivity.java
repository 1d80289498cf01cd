/*
 * Shows a full-screen SingleCameraView and hands the path of the captured picture back to the
 * caller. The binding is inflated, the immersive full-screen bar is set up, and initView adds the
 * camera view with this activity as its listener. A successful capture returns RESULT_OK with the
 * absolute path under "file" and closes the screen. Errors are only logged, and the preview and
 * gallery callbacks do nothing.
 */
package com.torlerio.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.torlerio.ocr.databinding.ActivityCamareBinding;
import com.torlerio.ocr.view.CameraListener;
import com.torlerio.ocr.view.SingleCameraView;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class GCameraActivity extends AppCompatActivity implements CameraListener, View.OnClickListener {
    private ActivityCamareBinding binding;
    private SingleCameraView customCameraView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityCamareBinding.inflate(LayoutInflater.from(this));
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).autoDarkModeEnable(true).fullScreen(true)
                .init();
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    public void onPictureSuccess(File file) {
        Timber.i("onPictureSuccess");
        // Callers read the path from the "file" extra. If the screen is left by the back button
        // instead, no result is set, so the caller gets RESULT_CANCELED.
        setResult(Activity.RESULT_OK, new Intent().putExtra("file", file.getAbsolutePath()));
        finish();
    }

    @Override
    public void onError(int videoCaptureError, String message, Throwable cause) {
        Timber.i("onError");
    }

    @Override
    public void onPreviewClick(List<String> filePaths, int pos) {

    }

    @Override
    public void onChoosePhoto() {

    }

    private void initView() {
        customCameraView = new SingleCameraView(this);
        binding.cameraContent.addView(customCameraView);
        customCameraView.setCameraListener(this);
        // This activity is passed as the lifecycle owner for the camera view.
        customCameraView.setBindToLifecycle(new WeakReference<LifecycleOwner>(this).get());
        binding.titleTv.setText("返回");
        binding.backBtn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
