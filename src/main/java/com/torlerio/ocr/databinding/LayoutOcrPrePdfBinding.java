/*
 * Binds layout_ocr_pre_pdf, a layout consisting of one TextView. The holder's tvOcrPreOrExportPdf
 * field and getRoot therefore refer to the same view. Inflate creates the view and hands it to
 * bind, which rejects null and casts the root.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class LayoutOcrPrePdfBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvOcrPreOrExportPdf;

  private LayoutOcrPrePdfBinding(@NonNull TextView rootView,
      @NonNull TextView tvOcrPreOrExportPdf) {
    this.rootView = rootView;
    this.tvOcrPreOrExportPdf = tvOcrPreOrExportPdf;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOcrPrePdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOcrPrePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. Attaching happens afterwards so
    // that the TextView, not the parent, is bound; this needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ocr_pre_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOcrPrePdfBinding bind(@NonNull View rootView) {
    // A null root would pass the casts below unnoticed, so it is rejected here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the root is the TextView. If the root has another class,
    // this cast throws ClassCastException.
    TextView tvOcrPreOrExportPdf = (TextView) rootView;

    return new LayoutOcrPrePdfBinding((TextView) rootView, tvOcrPreOrExportPdf);
  }
}
