/*
 * Binds the scanner task screen layout to five typed views: the back button, a close icon, the
 * fragment container and the title bar with its text. inflate loads the layout and forwards the
 * root to bind. bind checks each id in turn and either builds a complete binding or throws naming
 * the first absent view, so the public fields are always non-null.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.ui.view.IconFontTextView;
import com.torlerio.ocr.R;

public final class ActivityOrcScannrTaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final IconFontTextView close;

  @NonNull
  public final FrameLayout mainFragment;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final RelativeLayout titlebar;

  /**
   * Private, so instances come only from bind after all five views have been found.
   */
  private ActivityOrcScannrTaskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backBtn, @NonNull IconFontTextView close,
      @NonNull FrameLayout mainFragment, @NonNull TextView titleTv,
      @NonNull RelativeLayout titlebar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.close = close;
    this.mainFragment = mainFragment;
    this.titleTv = titleTv;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrcScannrTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrcScannrTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that attachToParent alone decides whether the view is added to parent.
    View root = inflater.inflate(R.layout.activity_orc_scannr_task, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrcScannrTaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.back_btn;
      RelativeLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.close;
      // The found view is cast to IconFontTextView; a different view class under this id throws
      // ClassCastException.
      IconFontTextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.main_fragment;
      FrameLayout mainFragment = rootView.findViewById(id);
      if (mainFragment == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.titlebar;
      RelativeLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The layout's root element has to be a RelativeLayout for this cast.
      return new ActivityOrcScannrTaskBinding((RelativeLayout) rootView, backBtn, close,
          mainFragment, titleTv, titlebar);
    }
    // Resolves the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
