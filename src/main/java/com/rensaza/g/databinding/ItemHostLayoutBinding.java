/*
 * Inflates or wraps the item_host_layout layout and exposes its root ConstraintLayout together
 * with the center_line Space, the checkbox RadioButton and the host_content and host_title
 * TextViews. bind resolves the four children in that order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensaza.g.R;

public final class ItemHostLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * centerLine is a Space, which draws nothing, yet bind still fails if it is absent, so
     * removing it from the layout breaks binding.
     */
    @NonNull
    public final Space centerLine;
    @NonNull
    public final RadioButton checkbox;
    /**
     * 内容
     */
    @NonNull
    public final TextView hostContent;
    /**
     * 标题
     */
    @NonNull
    public final TextView hostTitle;

    private ItemHostLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Space centerLine,
            @NonNull RadioButton checkbox, @NonNull TextView hostContent,
            @NonNull TextView hostTitle) {
        this.rootView = rootView;
        this.centerLine = centerLine;
        this.checkbox = checkbox;
        this.hostContent = hostContent;
        this.hostTitle = hostTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHostLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand below, so parent may be null
        // only when attachToParent is false.
        View root = inflater.inflate(R.layout.item_host_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHostLayoutBinding bind(@NonNull View rootView) {
        int id;
        // If host_content is absent, the break comes right after id was set to R.id.host_content.
        // The error names host_content even though host_title was never checked.
        missingId: {
            id = R.id.center_line;
            Space centerLine = rootView.findViewById(id);
            if (centerLine == null) {
                break missingId;
            }

            id = R.id.checkbox;
            RadioButton checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.host_content;
            TextView hostContent = rootView.findViewById(id);
            if (hostContent == null) {
                break missingId;
            }

            id = R.id.host_title;
            TextView hostTitle = rootView.findViewById(id);
            if (hostTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all four lookups have succeeded.
            return new ItemHostLayoutBinding((ConstraintLayout) rootView, centerLine, checkbox,
                    hostContent, hostTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
