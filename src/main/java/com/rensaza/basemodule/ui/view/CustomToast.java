package com.rensaza.basemodule.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast placed by gravity that stays for a given time, up to the 3500 ms of a long toast.
 */
public class CustomToast {
    private final Toast mToast;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CustomToast(Context context, int gravity, String text) {
        mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // Top and bottom keep the toast's own distance from the edge; center sits in the middle.
        mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mToast.getYOffset());
    }

    /**
     * Shows the toast and hides it after duration milliseconds.
     */
    public void show(int duration) {
        mToast.show();
        mHandler.postDelayed(this::hide, duration);
    }

    public void hide() {
        mHandler.removeCallbacksAndMessages(null);
        mToast.cancel();
    }
}
