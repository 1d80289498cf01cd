package com.rensaza.basemodule.ui.statusbar;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.rensaza.basemodule.R;

/**
 * Lifecycle observer that gives the activity a white status bar with dark font when it is created.
 * The content is laid out under the status bar; a layout that must start below it sets
 * android:fitsSystemWindows on its root.
 */
public class WhiteStateBarLifecycle implements LifecycleObserver {
    private Activity activity;
    private boolean needCheckLock = true;

    /**
     * Keeps the field default: needCheckLock is true.
     */
    public WhiteStateBarLifecycle(Activity activity) {
        this.activity = activity;
    }

    public WhiteStateBarLifecycle(Activity activity, boolean needCheckLock) {
        this.needCheckLock = needCheckLock;
        this.activity = activity;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ImmersionBar.with(activity)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .init();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        activity = null;
    }
}
