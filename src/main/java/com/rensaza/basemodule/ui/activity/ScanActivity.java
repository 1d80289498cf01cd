/*
 * Scans QR codes with the camera or from a picked gallery image and hands off the decoded text.
 * The camera starts in onStart once CAMERA is granted, or later in the permission callback, and
 * stops in onStop. Every decoded result arrives at onScanQRCodeSuccess. A result is opened in the
 * web view route when it starts with http and notJumpUrl is false; otherwise it is posted as a
 * ScanEvent. The activity is registered on EventBus from onCreate to onDestroy so that a
 * CloseScanActEvent can close it.
 */
package com.rensaza.basemodule.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.rensaza.basemodule.R;
import com.rensaza.basemodule.base.BaseActivity;
import com.rensaza.basemodule.databinding.ActivityScanBinding;
import com.rensaza.basemodule.event.CloseScanActEvent;
import com.rensaza.basemodule.event.ScanEvent;
import com.rensaza.basemodule.ui.statusbar.TransparentStateBarLifecycle;
import com.rensaza.grouter.RouterSkipHelper;
import com.rensaza.basemodule.utils.GlideEngine;
import com.rensaza.basemodule.utils.SensorsDataUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:扫一扫
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/basemodule/ScanActivity")
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    /**
     * Set in setRootView; onStart, onStop and the permission callback all use it to reach the
     * scanner view.
     */
    private ActivityScanBinding scanBinding;

    /**
     * When true, every result is posted as an event instead of being opened as a link; ARouter
     * injects it from the extra of the same name.
     */
    @Autowired(name = "notJumpUrl")
    boolean notJumpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed because of the @Subscribe method below, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scanBinding.zxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
            scanBinding.zxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        } else {
            // Request code 100 must match the check in onRequestPermissionsResult, or the camera
            // will not start after permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onStart does not run again after the permission dialog, so the camera starts here.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scanBinding.zxingview.startCamera();
            scanBinding.zxingview.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        // The preview is stopped before super.onStop and started again in onStart when the screen
        // comes back.
        scanBinding.zxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected LifecycleObserver initStateBar() {
        return new TransparentStateBarLifecycle(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View setRootView(Bundle savedInstanceState) {
        scanBinding = ActivityScanBinding.inflate(LayoutInflater.from(this));
        return scanBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        BGAQRCodeUtil.setDebug(true);
        scanBinding.zxingview.setDelegate(this);
        // Only the area inside the scan box is decoded, not the whole preview frame.
        scanBinding.zxingview.getScanBoxView().setOnlyDecodeScanBoxArea(true);
    }

    @Override
    public void initListener() {
        scanBinding.closeBtn.setOnClickListener(this);
        scanBinding.choosePhoto.setOnClickListener(this);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        SensorsDataUtils.scanResult(result);
        if (notJumpUrl || TextUtils.isEmpty(result) || !result.startsWith("http")) {
            // 二维码内容如果是 url, 且 notJumpUrl 为 false，跳转；否则发送扫描结果
            EventBus.getDefault().post(new ScanEvent(result));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", result);
            RouterSkipHelper.getInstance().launch("/app/CommonWebViewActivity", bundle);
        }
        // The screen closes after one result on both branches, so each visit gives at most one
        // scan.
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void onClick(View v) {
        int vResId = v.getId();
        if (vResId == R.id.close_btn) {
            finish();
        } else if (vResId == R.id.choose_photo) {
            choosePhoto();
        }
        // The click is reported to analytics whichever button was pressed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void choosePhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .isAndroidQTransform(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        String path = null;
                        for (LocalMedia media : result) {
                            // A compressed copy is used first. Otherwise Android Q and later use
                            // getAndroidQToPath, which the isAndroidQTransform(true) option asks
                            // for, and older versions use the plain path.
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    path = media.getAndroidQToPath();
                                } else {
                                    path = media.getPath();
                                }
                            }
                        }
                        // Decodes the image file; the result goes to the delegate set in initData,
                        // just as a camera scan does.
                        scanBinding.zxingview.decodeQRCode(path);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseScan(CloseScanActEvent event) {
        finish();
    }
}
