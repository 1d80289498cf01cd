/*
 * Binds the preview-or-export dialog layout. inflate loads the layout and passes its root to bind.
 * bind finds the confirm text, the item container and the title text by id, and throws naming the
 * first one missing. The root field is the inflated root itself, not a looked-up child, so it is
 * the same object getRoot() returns.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class DialogOcrPreOrExportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout itemlayout;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvOcrPreOrExportTitle;

  /**
   * Only bind constructs this, after all lookups succeed.
   */
  private DialogOcrPreOrExportBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirm,
      @NonNull LinearLayout itemlayout, @NonNull RelativeLayout root,
      @NonNull TextView tvOcrPreOrExportTitle) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.itemlayout = itemlayout;
    this.root = root;
    this.tvOcrPreOrExportTitle = tvOcrPreOrExportTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOcrPreOrExportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOcrPreOrExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so only the attachToParent flag decides whether the view is
    // added.
    View root = inflater.inflate(R.layout.dialog_ocr_pre_or_export, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if parent is null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOcrPreOrExportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.itemlayout;
      LinearLayout itemlayout = rootView.findViewById(id);
      if (itemlayout == null) {
        break missingId;
      }

      // Needs no lookup and cannot take the missing-view path, but a root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_ocr_pre_or_export_title;
      TextView tvOcrPreOrExportTitle = rootView.findViewById(id);
      if (tvOcrPreOrExportTitle == null) {
        break missingId;
      }

      // rootView and root refer to one and the same view.
      return new DialogOcrPreOrExportBinding((RelativeLayout) rootView, confirm, itemlayout, root,
          tvOcrPreOrExportTitle);
    }
    // The id from the failed lookup is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
