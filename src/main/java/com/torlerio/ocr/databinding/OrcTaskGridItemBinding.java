/*
 * Inflates the orc_task_grid_item layout and holds typed references to its image, state icon,
 * scanning image and state text, so an adapter can reach them without repeated lookups. Both
 * inflate overloads build the tree unattached, add it to the parent only when asked, then hand it
 * to bind. bind finds each child by ID and throws a NullPointerException naming the first ID it
 * cannot find; the root must itself be a RelativeLayout.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class OrcTaskGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout itemview;

  @NonNull
  public final ImageView ivOcrTaskState;

  @NonNull
  public final ImageView scanning;

  @NonNull
  public final TextView state;

  private OrcTaskGridItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull RelativeLayout itemview, @NonNull ImageView ivOcrTaskState,
      @NonNull ImageView scanning, @NonNull TextView state) {
    this.rootView = rootView;
    this.image = image;
    this.itemview = itemview;
    this.ivOcrTaskState = ivOcrTaskState;
    this.scanning = scanning;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrcTaskGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrcTaskGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToParent false lets the parent's layout params apply
    // to the root, and attachment is done by the explicit addView below.
    View root = inflater.inflate(R.layout.orc_task_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrcTaskGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the missing
    // resource, so the single throw below reports it.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // itemview is the root itself, not a looked-up child, so it and getRoot return the same
      // view.
      RelativeLayout itemview = (RelativeLayout) rootView;

      id = R.id.iv_ocr_task_state;
      ImageView ivOcrTaskState = rootView.findViewById(id);
      if (ivOcrTaskState == null) {
        break missingId;
      }

      id = R.id.scanning;
      ImageView scanning = rootView.findViewById(id);
      if (scanning == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      return new OrcTaskGridItemBinding((RelativeLayout) rootView, image, itemview, ivOcrTaskState,
          scanning, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
