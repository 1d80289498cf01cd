/*
 * Inflates or wraps the remaind_dialog_layout layout and keeps typed references to its
 * RelativeLayout root, cancel_button, positive_button, remain_dialog_title and the title
 * LinearLayout. bind checks those four ids in that order and stops at the first one it cannot
 * find, throwing a NullPointerException with that id's resource name.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.g.R;

public final class RemaindDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * 取消
     */
    @NonNull
    public final TextView cancelButton;
    /**
     * 确定
     */
    @NonNull
    public final TextView positiveButton;
    /**
     * 标题
     */
    @NonNull
    public final TextView remainDialogTitle;
    /**
     * title is the LinearLayout with id title, not the remainDialogTitle TextView. Being typed as
     * a LinearLayout, it carries no text of its own.
     */
    @NonNull
    public final LinearLayout title;

    private RemaindDialogLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView cancelButton, @NonNull TextView positiveButton,
            @NonNull TextView remainDialogTitle, @NonNull LinearLayout title) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.positiveButton = positiveButton;
        this.remainDialogTitle = remainDialogTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RemaindDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RemaindDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters here. Attaching is done by the addView below,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.remaind_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RemaindDialogLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so the id left in id after a break is always the
        // first missing view's.
        missingId: {
            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.positive_button;
            TextView positiveButton = rootView.findViewById(id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.remain_dialog_title;
            TextView remainDialogTitle = rootView.findViewById(id);
            if (remainDialogTitle == null) {
                break missingId;
            }

            id = R.id.title;
            LinearLayout title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new RemaindDialogLayoutBinding((RelativeLayout) rootView, cancelButton,
                    positiveButton, remainDialogTitle, title);
        }
        // getResourceName turns the int id into its package:type/name form for a readable message.
        // It throws Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
