/*
 * Binds the activity_preview layout: a RelativeLayout held in X5TbsView and the included toolbar
 * as a nested binding, under a ConstraintLayout root. bind looks up both ids in order and throws
 * naming the first one absent.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout and bound from R.id.X5TbsView. The lookup casts to this type, so any
   * other view type under that id throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout X5TbsView;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout X5TbsView, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.X5TbsView = X5TbsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root's declared width and height are dropped because no
    // container builds layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.X5TbsView;
      RelativeLayout X5TbsView = rootView.findViewById(id);
      if (X5TbsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's own children are resolved inside ToolbarLayoutBinding.bind, not by the
      // missingId block here.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // rootView must be a ConstraintLayout; the cast fails otherwise even when both lookups
      // succeeded.
      return new ActivityPreviewBinding((ConstraintLayout) rootView, X5TbsView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
