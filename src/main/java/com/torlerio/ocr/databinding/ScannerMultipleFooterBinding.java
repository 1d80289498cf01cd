/*
 * Inflates the scanner_multiple_footer layout and wraps its root, a RelativeLayout with no child
 * views bound. Both inflate overloads create the tree unattached, add it to the parent only when
 * asked, and pass it to bind.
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

public final class ScannerMultipleFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ScannerMultipleFooterBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerMultipleFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerMultipleFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner_multiple_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerMultipleFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Only the root is checked; a root of any other class fails this cast with a
    // ClassCastException.
    return new ScannerMultipleFooterBinding((RelativeLayout) rootView);
  }
}
