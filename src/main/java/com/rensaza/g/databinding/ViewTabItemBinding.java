/*
 * Inflates or wraps the view_tab_item layout and holds typed references to its parts: the
 * icon_layout RelativeLayout, the ImageViews iv_choose_icon and ivIcon, the tvTitle TextView and
 * the LinearLayout root. bind resolves the four children in that order and throws a
 * NullPointerException naming the first missing id. The root is exposed both through getRoot() and
 * as viewTabView, so both name the same object.
 */
package com.rensaza.g.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.g.R;

public final class ViewTabItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * 图标 layout
     */
    @NonNull
    public final RelativeLayout iconLayout;
    /**
     * 选中后的图标
     */
    @NonNull
    public final ImageView ivChooseIcon;
    /**
     * 图标
     */
    @NonNull
    public final ImageView ivIcon;
    /**
     * 标题
     */
    @NonNull
    public final TextView tvTitle;
    /**
     * 整个 view 布局
     */
    @NonNull
    public final LinearLayout viewTabView;

    private ViewTabItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout iconLayout,
            @NonNull ImageView ivChooseIcon, @NonNull ImageView ivIcon, @NonNull TextView tvTitle,
            @NonNull LinearLayout viewTabView) {
        this.rootView = rootView;
        this.iconLayout = iconLayout;
        this.ivChooseIcon = ivChooseIcon;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
        this.viewTabView = viewTabView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout parameters; a true
        // attachToParent then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.view_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTabItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.icon_layout;
            RelativeLayout iconLayout = rootView.findViewById(id);
            if (iconLayout == null) {
                break missingId;
            }

            id = R.id.iv_choose_icon;
            ImageView ivChooseIcon = rootView.findViewById(id);
            if (ivChooseIcon == null) {
                break missingId;
            }

            // The ids mix naming styles, with iv_choose_icon beside ivIcon and tvTitle. Each
            // lookup must match the id exactly as the layout declares it, or bind throws.
            id = R.id.ivIcon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // viewTabView has no lookup of its own. It is the root cast to LinearLayout, so it can
            // never be missing, and a root of any other type fails here with ClassCastException.
            LinearLayout viewTabView = (LinearLayout) rootView;

            return new ViewTabItemBinding((LinearLayout) rootView, iconLayout, ivChooseIcon, ivIcon,
                    tvTitle, viewTabView);
        }
        // Only reached after a break, when id still holds the missing view's id; the name is
        // resolved just for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
