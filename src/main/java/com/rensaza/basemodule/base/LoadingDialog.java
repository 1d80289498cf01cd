/*
 * Shows a modal loading dialog whose progressBar1 view spins through a ValueAnimator that starts
 * on show and is cancelled on dismiss. The Builder inflates dialog_loading into a new dialog and
 * applies the cancel flags. show does nothing unless the dialog was built with an Activity that is
 * not finishing.
 */
package com.rensaza.basemodule.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensaza.basemodule.R;

/**
 * 加载弹框
 */

public class LoadingDialog extends Dialog {

    private ValueAnimator mLoadingAnima = null;
    private Activity mActivity;

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, R.style.LoadingStyle);
        // Only an Activity context is remembered; with any other Context mActivity stays null and
        // show never displays the dialog.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public void show() {
        // Returns quietly when the activity is missing or finishing, so the dialog is not attached
        // to a window that is going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        super.show();
        // The view is looked up after super.show so that the inflated content is already in place.
        View mLoadingView = findViewById(R.id.progressBar1);
        setLoadingAnima(mLoadingView);
    }

    public void dismiss() {
        // Clearing the animator makes the next show build a fresh one, so update listeners do not
        // pile up across show cycles.
        if (mLoadingAnima != null) {
            mLoadingAnima.cancel();
            mLoadingAnima = null;
        }
        super.dismiss();
    }

    public void setMessage(String strMessage) {

        TextView tvMsg = findViewById(R.id.message);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

    public void setLoadingAnima(View logoView) {
        if (mLoadingAnima == null) {
            // An existing animator is reused and gains one more update listener on each call.
            mLoadingAnima = ValueAnimator.ofFloat(0, 360);
        }
        //设置动画时间
        mLoadingAnima.setDuration(1200);
        // 给动画添加监听器
        mLoadingAnima.addUpdateListener(animation -> {
            // Values run linearly from 0 to 360 over 1200 ms, about 180 degrees at 600 ms, so each
            // cycle is one full turn.
            float rotation = (float) animation.getAnimatedValue();
            logoView.setRotation(rotation);
        });
        // 100000 repeats of 1.2 s each come to roughly 33 hours of spinning before it stops.
        mLoadingAnima.setRepeatCount(100000);
        mLoadingAnima.setInterpolator(new LinearInterpolator());
        // 启动动画
        mLoadingAnima.start();
    }


    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private boolean cancelEnable;
        private boolean cancelTouchOutSide;


        public Builder(Context context) {
            this.context = context;
        }

        public boolean isCancelEnable() {
            return cancelEnable;
        }

        public Builder setCancelEnable(boolean cancelEnable) {
            this.cancelEnable = cancelEnable;
            return this;
        }

        public boolean isCancelTouchOutSide() {
            return cancelTouchOutSide;
        }

        public Builder setCancelTouchOutSide(boolean cancelTouchOutSide) {
            this.cancelTouchOutSide = cancelTouchOutSide;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @SuppressLint("Range")
        public LoadingDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent, then added to the dialog with full-width, wrap-content
            // parameters.
            View layout = inflater.inflate(R.layout.dialog_loading, null);

            LoadingDialog dialog = new LoadingDialog(context, R.style.SimpleStyle);

            dialog.addContentView(layout,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both flags default to false, so without the setters the dialog can be closed neither
            // by back nor by an outside touch.
            dialog.setCancelable(cancelEnable);
            dialog.setCanceledOnTouchOutside(cancelTouchOutSide);

            return dialog;
        }
    }


}
