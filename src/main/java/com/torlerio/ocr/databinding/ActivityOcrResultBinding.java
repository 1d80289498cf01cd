/*
 * Binds the OCR result screen layout to nine typed view fields, among them a custom list, a pager,
 * title bar parts, index texts and two action texts. inflate loads the layout and passes the root
 * to bind. bind looks each view up by id in a fixed order and throws on the first one missing. A
 * returned instance therefore always holds every view, and its fields never change afterward.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.MyRecyclerView;
import com.torlerio.ocr.R;
import com.lqr.imagepicker.view.ViewPagerFixed;

public final class ActivityOcrResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final MyRecyclerView bottomRc;

  @NonNull
  public final TextView indextAll;

  @NonNull
  public final TextView indextStart;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvOcrResultExport;

  @NonNull
  public final TextView tvOcrResultPre;

  @NonNull
  public final ViewPagerFixed viewpager;

  /**
   * Private, so the only way to get an instance is through bind's checked lookups.
   */
  private ActivityOcrResultBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backBtn, @NonNull MyRecyclerView bottomRc,
      @NonNull TextView indextAll, @NonNull TextView indextStart, @NonNull RelativeLayout title,
      @NonNull TextView titleTv, @NonNull TextView tvOcrResultExport,
      @NonNull TextView tvOcrResultPre, @NonNull ViewPagerFixed viewpager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.bottomRc = bottomRc;
    this.indextAll = indextAll;
    this.indextStart = indextStart;
    this.title = title;
    this.titleTv = titleTv;
    this.tvOcrResultExport = tvOcrResultExport;
    this.tvOcrResultPre = tvOcrResultPre;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params; it is not attached here.
    View root = inflater.inflate(R.layout.activity_ocr_result, parent, false);
    // Attaching with a null parent fails with NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.back_btn;
      RelativeLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bottom_rc;
      // findViewById is generic, so the result is cast to the declared type. A view that has this
      // id but a different class throws ClassCastException rather than taking the missing-view
      // path.
      MyRecyclerView bottomRc = rootView.findViewById(id);
      if (bottomRc == null) {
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

      id = R.id.tv_ocr_result_export;
      TextView tvOcrResultExport = rootView.findViewById(id);
      if (tvOcrResultExport == null) {
        break missingId;
      }

      id = R.id.tv_ocr_result_pre;
      TextView tvOcrResultPre = rootView.findViewById(id);
      if (tvOcrResultPre == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPagerFixed viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // A root element that is not a LinearLayout makes this cast throw.
      return new ActivityOcrResultBinding((LinearLayout) rootView, backBtn, bottomRc, indextAll,
          indextStart, title, titleTv, tvOcrResultExport, tvOcrResultPre, viewpager);
    }
    // id still holds the failed lookup, since only a break reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
