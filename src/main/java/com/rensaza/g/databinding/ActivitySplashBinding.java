/*
 * Inflates or wraps the activity_splash layout, whose only bound view is the root
 * ConstraintLayout, available both through getRoot() and as content. bind performs no id lookups,
 * so it cannot report a missing view.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensaza.g.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // With no child lookups, the only check left is on the root itself, which fails fast with
        // the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // content is the root cast to ConstraintLayout, so content and rootView always hold the
        // same object.
        ConstraintLayout content = (ConstraintLayout) rootView;
        return new ActivitySplashBinding((ConstraintLayout) rootView, content);
    }
}
