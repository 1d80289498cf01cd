/*
 * Binds a dialog view tree rooted at a RelativeLayout that has one ImageView and three TextViews,
 * with ids ivFingerprint, tvCancel, tvTip and tvdes, and keeps them as final fields. Callers get
 * the binding from inflate, which creates the tree and hands it to bind, or from bind on an
 * existing view. The result always holds all four children, because bind throws instead of
 * returning a partial binding.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

/**
 * View binding for {@code layout_fingerprint_dialog.xml}.
 */
public final class LayoutFingerprintDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFingerprint;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTip;

  /**
   * Both the field and the id use the all-lowercase tvdes, unlike the camelCase ids of the sibling
   * views.
   */
  @NonNull
  public final TextView tvdes;

  private LayoutFingerprintDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFingerprint, @NonNull TextView tvCancel, @NonNull TextView tvTip,
      @NonNull TextView tvdes) {
    this.rootView = rootView;
    this.ivFingerprint = ivFingerprint;
    this.tvCancel = tvCancel;
    this.tvTip = tvTip;
    this.tvdes = tvdes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFingerprintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching, when requested, is a separate addView
    // call.
    View root = inflater.inflate(R.layout.layout_fingerprint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFingerprintDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // These ids are camelCase, so failure messages end in forms such as id/ivFingerprint or
      // id/tvTip.
      id = R.id.ivFingerprint;
      ImageView ivFingerprint = rootView.findViewById(id);
      if (ivFingerprint == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvdes;
      TextView tvdes = rootView.findViewById(id);
      if (tvdes == null) {
        break missingId;
      }

      // Three TextView arguments share a type, so only their position ties each one to the right
      // constructor parameter.
      return new LayoutFingerprintDialogBinding((RelativeLayout) rootView, ivFingerprint, tvCancel,
          tvTip, tvdes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
