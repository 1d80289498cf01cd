/*
 * Binds the OCR preview screen layout to ten typed view fields, covering two lists, the title bar,
 * clickable items and several text labels. inflate loads the layout and calls bind, which looks
 * each view up in a fixed order and stops at the first one it cannot find. All fields are final
 * and set once in the private constructor. Inflating again therefore yields a new object holding a
 * fresh set of views, rather than updating an old one.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class ActivityOcrPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addImg;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final RecyclerView headRc;

  @NonNull
  public final RecyclerView imgRc;

  @NonNull
  public final TextView indextAll;

  @NonNull
  public final TextView indextStart;

  @NonNull
  public final TextView scan;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvScanPreTip;

  private ActivityOcrPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView addImg,
      @NonNull RelativeLayout backBtn, @NonNull RecyclerView headRc, @NonNull RecyclerView imgRc,
      @NonNull TextView indextAll, @NonNull TextView indextStart, @NonNull TextView scan,
      @NonNull RelativeLayout title, @NonNull TextView titleTv, @NonNull TextView tvScanPreTip) {
    this.rootView = rootView;
    this.addImg = addImg;
    this.backBtn = backBtn;
    this.headRc = headRc;
    this.imgRc = imgRc;
    this.indextAll = indextAll;
    this.indextStart = indextStart;
    this.scan = scan;
    this.title = title;
    this.titleTv = titleTv;
    this.tvScanPreTip = tvScanPreTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, so that attaching is controlled only by
    // attachToParent.
    View root = inflater.inflate(R.layout.activity_ocr_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in declaration order, so when several views are missing the earliest one is
    // reported. For example, with both add_img and scan absent, the block is left at the first
    // check with id still equal to R.id.add_img.
    missingId: {
      id = R.id.add_img;
      ImageView addImg = rootView.findViewById(id);
      if (addImg == null) {
        break missingId;
      }

      id = R.id.back_btn;
      RelativeLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.head_rc;
      RecyclerView headRc = rootView.findViewById(id);
      if (headRc == null) {
        break missingId;
      }

      id = R.id.img_rc;
      RecyclerView imgRc = rootView.findViewById(id);
      if (imgRc == null) {
        break missingId;
      }

      id = R.id.indext_all;
      TextView indextAll = rootView.findViewById(id);
      if (indextAll == null) {
        break missingId;
      }

      id = R.id.indext_start;
      TextView indextStart = rootView.findViewById(id);
      if (indextStart == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_scan_pre_tip;
      TextView tvScanPreTip = rootView.findViewById(id);
      if (tvScanPreTip == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityOcrPreviewBinding((LinearLayout) rootView, addImg, backBtn, headRc, imgRc,
          indextAll, indextStart, scan, title, titleTv, tvScanPreTip);
    }
    // The id left by the failed lookup becomes a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
