/*
 * Binds item_ocr_choose_layout, a ConstraintLayout containing a SmoothImageView with the id image,
 * to a holder exposing that view. Inflate builds the tree and forwards it to bind. Bind performs
 * the single lookup and constructs the holder.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;
import com.previewlibrary.wight.SmoothImageView;

public final class ItemOcrChooseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothImageView image;

  private ItemOcrChooseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOcrChooseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOcrChooseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its LayoutParams but not attached, so the
    // inflated root is returned for binding. It is added manually when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ocr_choose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOcrChooseLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.image;
      // The result is assigned to SmoothImageView, so a plain ImageView under this id fails with
      // ClassCastException instead of reaching the null check.
      SmoothImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemOcrChooseLayoutBinding((ConstraintLayout) rootView, image);
    }
    // The message names the missing view by its resource name rather than its int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
