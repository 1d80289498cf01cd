/*
 * Inflates or wraps the activity_main layout and keeps typed references to the bottom_line view,
 * the BottomTabView, the main_fragment FrameLayout and the root ConstraintLayout. bind looks up
 * the three child views in that order and throws a NullPointerException naming the first missing
 * id. The root is exposed twice, through getRoot() and as container, and both refer to the same
 * object.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensaza.g.R;
import com.rensaza.g.module.main.ui.BottomTabView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * 底部分割线
     */
    @NonNull
    public final View bottomLine;
    /**
     * 底部菜单按钮 View
     */
    @NonNull
    public final BottomTabView bottomView;
    /**
     * 界面容器
     */
    @NonNull
    public final ConstraintLayout container;
    /**
     * 主 Fragment
     */
    @NonNull
    public final FrameLayout mainFragment;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
            @NonNull BottomTabView bottomView, @NonNull ConstraintLayout container,
            @NonNull FrameLayout mainFragment) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.bottomView = bottomView;
        this.container = container;
        this.mainFragment = mainFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout parameters; a true
        // attachToParent then needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_line;
            View bottomLine = rootView.findViewById(id);
            if (bottomLine == null) {
                break missingId;
            }

            // The result is assigned straight to BottomTabView, so a view with this id but of
            // another class fails with ClassCastException rather than the missing-id error.
            id = R.id.bottomView;
            BottomTabView bottomView = rootView.findViewById(id);
            if (bottomView == null) {
                break missingId;
            }

            // container is not looked up by id. It is the root itself cast to ConstraintLayout, so
            // it can never be missing and needs no null check, unlike the views around it.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.main_fragment;
            FrameLayout mainFragment = rootView.findViewById(id);
            if (mainFragment == null) {
                break missingId;
            }

            return new ActivityMainBinding((ConstraintLayout) rootView, bottomLine, bottomView,
                    container, mainFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
