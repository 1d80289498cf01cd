/*
 * Wraps the layout_image_frame layout, whose root is a RelativeLayout, in a holder that exposes
 * only that root, because no child views are bound. Inflate creates the tree and passes it to
 * bind.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class LayoutImageFrameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutImageFrameBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root matching LayoutParams and
    // returns the root itself. Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_image_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageFrameBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check is what keeps a null out of the non-null rootView
    // field. It throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than RelativeLayout throws ClassCastException here.
    return new LayoutImageFrameBinding((RelativeLayout) rootView);
  }
}
