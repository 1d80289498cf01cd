/*
 * Inflates or wraps the activity_common_tools layout and exposes its LinearLayout root, the
 * main_fragment FrameLayout and the toolbar as a nested ToolbarLayoutBinding. bind checks
 * main_fragment first, then toolbar, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.databinding.ToolbarLayoutBinding;
import com.rensaza.g.R;

public final class ActivityCommonToolsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * 主 fragment界面
     */
    @NonNull
    public final FrameLayout mainFragment;
    /**
     * 工具栏
     */
    @NonNull
    public final ToolbarLayoutBinding toolbar;

    private ActivityCommonToolsBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout mainFragment, @NonNull ToolbarLayoutBinding toolbar) {
        this.rootView = rootView;
        this.mainFragment = mainFragment;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout parameters. When attachToParent is true the view is
        // added below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_common_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonToolsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.main_fragment;
            FrameLayout mainFragment = rootView.findViewById(id);
            if (mainFragment == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // Only the toolbar's own root is found here. Its inner views are looked up by
            // ToolbarLayoutBinding.bind, and any exception that call throws passes straight out of
            // this method.
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here instead of the missing-id error.
            return new ActivityCommonToolsBinding((LinearLayout) rootView, mainFragment,
                    binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
