/*
 * Binds item_ocr_preview, a ConstraintLayout containing an ImageView with the id ocr_img, to a
 * holder exposing both views. Inflate creates the tree and hands it to bind. Bind looks the
 * ImageView up once before building the holder.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class ItemOcrPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ocrImg;

  private ItemOcrPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ocrImg) {
    this.rootView = rootView;
    this.ocrImg = ocrImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOcrPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOcrPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get LayoutParams of the parent's type. Keeping attachment
    // false makes inflate return the new root, and addView then attaches it when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ocr_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOcrPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is assigned before the lookup so that the error path can name the view.
      id = R.id.ocr_img;
      ImageView ocrImg = rootView.findViewById(id);
      if (ocrImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ItemOcrPreviewBinding((ConstraintLayout) rootView, ocrImg);
    }
    // The resource name is looked up from the same root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
