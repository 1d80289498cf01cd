/*
 * Binds layout_ocr_pre_txt, whose only view is a TextView. The holder's tvOcrPreOrExportTxt field
 * is therefore the same object getRoot returns. Inflate creates the view and passes it to bind,
 * which validates it against null and casts it.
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

public final class LayoutOcrPreTxtBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvOcrPreOrExportTxt;

  private LayoutOcrPreTxtBinding(@NonNull TextView rootView,
      @NonNull TextView tvOcrPreOrExportTxt) {
    this.rootView = rootView;
    this.tvOcrPreOrExportTxt = tvOcrPreOrExportTxt;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOcrPreTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOcrPreTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the TextView with the parent's
    // LayoutParams applied. It is then added by hand, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_ocr_pre_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOcrPreTxtBinding bind(@NonNull View rootView) {
    // A cast of null does not throw, so this explicit check keeps null out of the holder and
    // reports it as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the bound TextView. A root of any other class fails this cast with
    // ClassCastException.
    TextView tvOcrPreOrExportTxt = (TextView) rootView;

    return new LayoutOcrPreTxtBinding((TextView) rootView, tvOcrPreOrExportTxt);
  }
}
