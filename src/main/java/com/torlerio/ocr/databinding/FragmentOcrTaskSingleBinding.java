/*
 * Binds fragment_ocr_task_single, whose LinearLayout root holds two ImageViews and a TextView, to
 * a holder with one final field for each. Inflate creates the tree and hands it to bind. Bind can
 * also be called on a view inflated elsewhere, as long as its root is a LinearLayout. Each child
 * is looked up once, and the holder is built only after all three are found.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class FragmentOcrTaskSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView scanning;

  @NonNull
  public final TextView tvScanPreTip;

  private FragmentOcrTaskSingleBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ImageView scanning, @NonNull TextView tvScanPreTip) {
    this.rootView = rootView;
    this.image = image;
    this.scanning = scanning;
    this.tvScanPreTip = tvScanPreTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrTaskSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrTaskSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent's LayoutParams but left detached, so the inflated root,
    // not the parent, is what gets bound. It is then added to the parent by hand when
    // attachToParent is true; in that case the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_ocr_task_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrTaskSingleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The views are checked in the order image, scanning, tv_scan_pre_tip. The exception names
      // whichever one is missing first, because id is updated just before each lookup.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.scanning;
      ImageView scanning = rootView.findViewById(id);
      if (scanning == null) {
        break missingId;
      }

      id = R.id.tv_scan_pre_tip;
      TextView tvScanPreTip = rootView.findViewById(id);
      if (tvScanPreTip == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the layout's top view is not a
      // LinearLayout.
      return new FragmentOcrTaskSingleBinding((LinearLayout) rootView, image, scanning, tvScanPreTip);
    }
    // The message carries the full resource name of the missing id, obtained from the root view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
