/*
 * Binds layout_ocr_pre_excel, whose whole content is a single TextView. As a result, the holder's
 * tvOcrPreOrExportExcel field and getRoot return the same object. Inflate builds the view and
 * forwards it to bind, which checks for null and casts.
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

public final class LayoutOcrPreExcelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvOcrPreOrExportExcel;

  private LayoutOcrPreExcelBinding(@NonNull TextView rootView,
      @NonNull TextView tvOcrPreOrExportExcel) {
    this.rootView = rootView;
    this.tvOcrPreOrExportExcel = tvOcrPreOrExportExcel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOcrPreExcelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOcrPreExcelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams while attachment stays false, so the TextView itself is
    // returned and bound. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_ocr_pre_excel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOcrPreExcelBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check stops a null from reaching the non-null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the bound TextView and no lookup is done. A root of another class throws
    // ClassCastException here.
    TextView tvOcrPreOrExportExcel = (TextView) rootView;

    return new LayoutOcrPreExcelBinding((TextView) rootView, tvOcrPreOrExportExcel);
  }
}
