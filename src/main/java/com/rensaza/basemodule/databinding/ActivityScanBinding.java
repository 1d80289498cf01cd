/*
 * Binds the activity_scan layout: a RelativeLayout, an ImageView and a ZXingView under a
 * ConstraintLayout root. Inflation always ends in bind, which resolves the three ids in order and
 * throws naming the first absent one.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.rensaza.basemodule.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout choosePhoto;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed to the library's scanning view; the lookup casts to ZXingView and throws
   * ClassCastException if another view type holds this id.
   */
  @NonNull
  public final ZXingView zxingview;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout choosePhoto, @NonNull ImageView closeBtn,
      @NonNull ZXingView zxingview) {
    this.rootView = rootView;
    this.choosePhoto = choosePhoto;
    this.closeBtn = closeBtn;
    this.zxingview = zxingview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives this layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.choose_photo;
      RelativeLayout choosePhoto = rootView.findViewById(id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.zxingview;
      ZXingView zxingview = rootView.findViewById(id);
      if (zxingview == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's order; the three views have
      // distinct types, so a swap would not compile.
      return new ActivityScanBinding((ConstraintLayout) rootView, choosePhoto, closeBtn, zxingview);
    }
    // Example: with choose_photo present and close_btn absent, id holds R.id.close_btn, and that
    // entry name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
