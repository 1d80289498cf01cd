/*
 * Binds the dialog_loading layout: a LinearLayout root with a message TextView and an ImageView
 * under the id progressBar1. inflate builds the tree, attaches it only if asked, then calls bind.
 * bind finds both views and returns the holder, or throws for the first one that is absent.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * Stored as an ImageView. The assignment in bind casts the found view to that type, so a view of
   * another class under this id throws ClassCastException.
   */
  @NonNull
  public final ImageView progressBar1;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull ImageView progressBar1) {
    this.rootView = rootView;
    this.message = message;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is added to it only by the explicit addView
    // below. That call throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run message first, then progressBar1. If both are missing, only message is named in
    // the exception.
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ImageView progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type fails only after both
      // children were found.
      return new DialogLoadingBinding((LinearLayout) rootView, message, progressBar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
