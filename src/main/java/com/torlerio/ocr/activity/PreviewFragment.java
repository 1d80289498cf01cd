/*
 * Shows one image full-screen. newInstance stores the URL in the arguments, onCreate inflates the
 * layout and finds its views, and initView returns that view. initData reads the URL and starts a
 * low-priority Glide load into the image view. The load listener hides the progress bar when the
 * image arrives and reports failures through the optional Callback. onDestroy clears the view
 * fields.
 */
package com.torlerio.ocr.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.rensaza.basemodule.base.BaseFragment;
import com.torlerio.ocr.R;
import com.previewlibrary.wight.SmoothImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

public class PreviewFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 预览url
     */
    private String mPreviewUrl;

    private View mContentView;
    private SmoothImageView mImageView;
    private ProgressBar mProgressBar;


    /**
     * The URL travels in the arguments Bundle under "image_url", the key initData reads it back
     * from.
     */
    public static PreviewFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("image_url", url);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing Bundle or key leaves mPreviewUrl null or empty, so no load starts and the
        // progress bar stays visible.
        if (getArguments() != null) {
            mPreviewUrl = getArguments().getString("image_url", "");
        }
        if (!TextUtils.isEmpty(mPreviewUrl)) {
            glidImg(mPreviewUrl);
        }
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Serialises the map with Gson and wraps the JSON text in an OkHttp body typed
     * application/json with UTF-8, so an empty map gives the body {}.
     */
    public RequestBody buildParams(Map<String, Object> paramMap) {
        String mJSONString = new Gson().toJson(paramMap);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(JSON, mJSONString);
    }

    public interface Callback {

        void onRequestError(String msg);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent while the fragment is created, so mImageView and mProgressBar,
        // which glidImg uses, are set here and initView only hands back this view.
        mContentView = getLayoutInflater().inflate(R.layout.fragment_image_preview, null);
        super.onCreate(savedInstanceState);
        mImageView = mContentView.findViewById(R.id.image_view);
        mProgressBar = mContentView.findViewById(R.id.progress_bar);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mContentView;
    }

    @Override
    public void setData(@Nullable Object data) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the listener's null check skips the progress bar when a load finishes after
        // the fragment is destroyed.
        mImageView = null;
        mProgressBar = null;
    }

    /**
     * Stays null unless setCallback is called, and then load failures are only logged.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 使用低权限加载图片
     */
    private void glidImg(String url) {
        Timber.i("glidImg()::url=" + url);
        try {
            RequestOptions myOptions = new RequestOptions();
            myOptions.priority(Priority.LOW);
            // Glide.with(this) ties the request to this fragment's lifecycle.
            Glide.with(this)
                    .load(url)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if(e != null)
                                Timber.i("glidImg()::onLoadFailed_e=" + e.getMessage());
                            if (mCallback != null) {
                                mCallback.onRequestError("加载图片失败");
                            }
                            // Returning false lets Glide apply its own failure handling to the
                            // target, and the progress bar stays visible after a failure.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Timber.i("glidImg()::onResourceReady=");
                            if (!getActivity().isFinishing() && mProgressBar != null) {
                                mProgressBar.setVisibility(View.INVISIBLE);
                            }
                            // Returning false lets Glide still set the drawable on mImageView.
                            return false;
                        }
                    }).apply(myOptions)
                    .into(mImageView);
        } catch (Exception e) {
            // Any exception thrown while building or starting the request is only logged, and the
            // image stays empty.
            Timber.i("glidImg()::catch_e=" + e.getMessage());
        }
    }
}
