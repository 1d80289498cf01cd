/*
 * Inflates or wraps the activity_change_host layout and keeps typed references to its
 * ConstraintLayout root and its icon, input and scan views. Both inflate methods end in bind,
 * which looks up each view by id. It builds the holder only if all three are found, and otherwise
 * throws a NullPointerException naming the missing resource.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensaza.g.R;

public final class ActivityChangeHostBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView icon;
    /**
     * 输入框
     */
    @NonNull
    public final TextView input;
    /**
     * 扫码
     */
    @NonNull
    public final Button scan;

    private ActivityChangeHostBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull TextView input, @NonNull Button scan) {
        this.rootView = rootView;
        this.icon = icon;
        this.input = input;
        this.scan = scan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangeHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangeHostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent only supplies layout parameters.
        // Attaching happens by hand below, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_change_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangeHostBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its id before the lookup, so breaking out leaves id set to the first
        // missing view. For example, a layout lacking scan reaches the throw with id equal to
        // R.id.scan.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.input;
            TextView input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.scan;
            Button scan = rootView.findViewById(id);
            if (scan == null) {
                break missingId;
            }

            return new ActivityChangeHostBinding((ConstraintLayout) rootView, icon, input, scan);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
