/*
 * Keeps a toast on screen past the long-toast limit by showing the same toast again from a
 * CountDownTimer. show() starts the timer, each tick shows the toast again, and when the duration
 * runs out the toast is cancelled. cancel() stops both at any time.
 */
package com.rensaza.basemodule.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast for durations longer than a long toast: it is shown again every 3 s until the time is up.
 */
public class ToastLongTime {
    private final Toast mToast;
    private final CountDownTimer mTimer;

    public ToastLongTime(Context context, String text, int duration, int gravity) {
        mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mToast.getYOffset());
        // The 3000 ms interval is below the 3500 ms a long toast stays, so each new show comes
        // before the last one fades.
        mTimer = new CountDownTimer(duration, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mToast.show();
            }

            @Override
            public void onFinish() {
                mToast.cancel();
            }
        };
    }

    public void show() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
        mToast.cancel();
    }
}
