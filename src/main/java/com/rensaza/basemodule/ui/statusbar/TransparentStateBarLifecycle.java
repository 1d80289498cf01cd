package com.rensaza.basemodule.ui.statusbar;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Lifecycle observer that makes the status bar transparent when the activity is created, so the
 * content is drawn under it.
 */
public class TransparentStateBarLifecycle implements LifecycleObserver {
    private Activity activity;

    public TransparentStateBarLifecycle(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        ImmersionBar.with(activity)
                .transparentStatusBar()
                .init();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        activity = null;
    }
}
