/*
 * Shows one selected image with a scan line animated over it while it uploads. newInstance stores
 * the LocalMedia under "image", and initData loads its path into the image view with Glide. The
 * fragment listens on the default EventBus from onCreate to onDestroy. uploadChange starts the
 * animation on "uploading_start" and stops it on success or failure, and onDestroy cancels any
 * animation still running.
 */
package com.torlerio.ocr.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.rensaza.basemodule.base.BaseFragment;
import com.torlerio.ocr.OrcUploadEvent;
import com.torlerio.ocr.databinding.FragmentOcrTaskSingleBinding;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class OcrTaskSingleFragment extends BaseFragment {
    private FragmentOcrTaskSingleBinding mViewBinding;
    private LocalMedia mImage;
    /**
     * Replaced on each start, and set to null by stopAnima and onDestroy.
     */
    private ValueAnimator mValueAnimator;

    public static OcrTaskSingleFragment newInstance(LocalMedia image) {
        OcrTaskSingleFragment fragment = new OcrTaskSingleFragment();
        Bundle args = new Bundle();
        args.putParcelable("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Inflated without a parent; initView only returns this root.
        mViewBinding = FragmentOcrTaskSingleBinding.inflate(LayoutInflater.from(getContext()));
        super.onCreate(savedInstanceState);
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mViewBinding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().get("image") != null) {
            mImage = getArguments().getParcelable("image");
        }
        // Without an "image" argument nothing is loaded and the image view stays empty.
        if (mImage != null) {
            Glide.with(mContext).load(mImage.getPath()).into(mViewBinding.image);
        }
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mValueAnimator != null) {
            // cancel() stops without jumping to the end value, unlike the end() call in stopAnima.
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    /**
     * Runs on the main thread because the handlers move views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadChange(OrcUploadEvent event) {
        Timber.i("onEvent type = %s ,msg = %s", event.mEvent, event.mMsg);
        switch (event.mEvent) {
            case "uploading_start":
                Timber.i("onEvent_EVENT_UPLOADING_START=" + event.mUploadTask.taskId);
                startScanAnima();
                break;
            case "upload_success":
            // Success and failure are treated the same here: both just stop the scan line.
            case "upload_fail":
                stopAnima();
                break;
            default:
                break;
        }
    }

    public void startScanAnima() {
        // The old animator is cancelled before a new one is made, so two animators never move the
        // scan view at once.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // The range depends on the image's measured height; at density 3 with a 900 px image it
        // runs from -246 to 885 px, and if the image has not been measured yet (height 0) it ends
        // at -15 px.
        mValueAnimator = ValueAnimator.ofFloat(-dp2px(82), mViewBinding.image.getMeasuredHeight() - dp2px(5));
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(2000);
        mValueAnimator.addUpdateListener(a -> {
            float f = (float) (a.getAnimatedValue());
            mViewBinding.scanning.setTranslationY(f);
        });
        mValueAnimator.setRepeatCount(1000);
        mValueAnimator.start();
    }

    public void stopAnima() {
        if (mValueAnimator != null) {
            // end() leaves the scan line at its final offset before the animator is dropped.
            mValueAnimator.end();
            mValueAnimator = null;
        }
    }

    /**
     * dp to px
     */
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, as 5dp at density 3 gives 15.5, truncated to 15.
        return (int) (dp * density + 0.5f);
    }


}
