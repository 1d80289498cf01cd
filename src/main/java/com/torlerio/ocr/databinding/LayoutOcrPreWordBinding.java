/*
 * Binds layout_ocr_pre_word, a layout made of a single TextView. The holder's tvOcrPreOrExportWord
 * field and getRoot return that same view. Inflate creates the view and forwards it to bind, which
 * checks it for null before casting.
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

public final class LayoutOcrPreWordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvOcrPreOrExportWord;

  private LayoutOcrPreWordBinding(@NonNull TextView rootView,
      @NonNull TextView tvOcrPreOrExportWord) {
    this.rootView = rootView;
    this.tvOcrPreOrExportWord = tvOcrPreOrExportWord;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOcrPreWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOcrPreWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides LayoutParams, and attachment is deferred so that the returned view is
    // the TextView to bind. The later addView call requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_ocr_pre_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOcrPreWordBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and end up in the non-null fields. It
    // throws NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound field is the root itself, found without any lookup. A root that is not a TextView
    // throws ClassCastException here.
    TextView tvOcrPreOrExportWord = (TextView) rootView;

    return new LayoutOcrPreWordBinding((TextView) rootView, tvOcrPreOrExportWord);
  }
}
