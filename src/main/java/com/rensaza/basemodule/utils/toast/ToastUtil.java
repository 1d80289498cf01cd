/*
 * Shows a short toast from any thread: each overload ends in the Context one, which uses the
 * application context and posts to the main looper when called from another thread.
 */
package com.rensaza.basemodule.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.rensaza.basemodule.base.BaseControlCenter;

/**
 * 可在任意线程调用，Toast 总在主线程显示
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * called showToast.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        showToast(BaseControlCenter.getContext(), msg);
    }

    public static void showToast(@StringRes int resId) {
        Context context = BaseControlCenter.getContext();
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        Context app = context.getApplicationContext();
        // Compares loopers rather than threads, so a call already on the main thread shows the
        // toast at once instead of waiting for the next pass of the message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
