/*
 * Binds the activity_common_web_view layout, whose seventeen looked-up views include a back button
 * and title views, a PtrClassicFrameLayout, a BridgeWebView, a video FrameLayout, a progress
 * layout, a retry text and a group of install views. bind checks the ids one after another in a
 * single labeled block. The first id that findViewById cannot resolve ends the block and is named
 * in the exception, so a layout missing several views reports only the earliest one in this order.
 * Both inflate overloads feed bind the freshly inflated root and return the finished binding.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rensaza.basemodule.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public final class ActivityCommonWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  /**
   * Kept as a plain View, so callers get only View methods unless they cast it themselves.
   */
  @NonNull
  public final View barLayout;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView installIcon;

  @NonNull
  public final ProgressBar installProgress;

  @NonNull
  public final TextView installProgressV;

  @NonNull
  public final TextView installTitle;

  @NonNull
  public final LinearLayout installView;

  /**
   * Filled from R.id.layout; inside bind the same view is held in the local layout2.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final RelativeLayout llContainer;

  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Typed to the library frame class; the lookup casts to it and throws ClassCastException if the
   * view under this id is another type.
   */
  @NonNull
  public final PtrClassicFrameLayout rotateHeaderListViewFrame;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView touchScreenRetry;

  @NonNull
  public final FrameLayout videoView;

  @NonNull
  public final BridgeWebView webview;

  /**
   * Eighteen positional parameters with repeated types: four RelativeLayouts, four TextViews and
   * two ConstraintLayouts. Reordering arguments of the same type would still compile but bind the
   * wrong views to fields.
   */
  private ActivityCommonWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backBtn, @NonNull View barLayout, @NonNull ConstraintLayout cl,
      @NonNull ImageView installIcon, @NonNull ProgressBar installProgress,
      @NonNull TextView installProgressV, @NonNull TextView installTitle,
      @NonNull LinearLayout installView, @NonNull RelativeLayout layout_2,
      @NonNull RelativeLayout llContainer, @NonNull ConstraintLayout progressLayout,
      @NonNull PtrClassicFrameLayout rotateHeaderListViewFrame, @NonNull RelativeLayout title,
      @NonNull TextView titleTv, @NonNull TextView touchScreenRetry,
      @NonNull FrameLayout videoView, @NonNull BridgeWebView webview) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.barLayout = barLayout;
    this.cl = cl;
    this.installIcon = installIcon;
    this.installProgress = installProgress;
    this.installProgressV = installProgressV;
    this.installTitle = installTitle;
    this.installView = installView;
    this.layout_2 = layout_2;
    this.llContainer = llContainer;
    this.progressLayout = progressLayout;
    this.rotateHeaderListViewFrame = rotateHeaderListViewFrame;
    this.title = title;
    this.titleTv = titleTv;
    this.touchScreenRetry = touchScreenRetry;
    this.videoView = videoView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params, so the root's declared width and
    // height are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even with a parent, so the returned view is this layout's root and not
    // the parent. That keeps the LinearLayout cast in bind valid.
    View root = inflater.inflate(R.layout.activity_common_web_view, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because it is used here without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.back_btn;
      RelativeLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.bar_layout;
      View barLayout = rootView.findViewById(id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.install_icon;
      ImageView installIcon = rootView.findViewById(id);
      if (installIcon == null) {
        break missingId;
      }

      id = R.id.install_progress;
      ProgressBar installProgress = rootView.findViewById(id);
      if (installProgress == null) {
        break missingId;
      }

      id = R.id.install_progress_v;
      TextView installProgressV = rootView.findViewById(id);
      if (installProgressV == null) {
        break missingId;
      }

      id = R.id.install_title;
      TextView installTitle = rootView.findViewById(id);
      if (installTitle == null) {
        break missingId;
      }

      id = R.id.install_view;
      LinearLayout installView = rootView.findViewById(id);
      if (installView == null) {
        break missingId;
      }

      // The id here is R.id.layout, not one matching the field name layout_2.
      id = R.id.layout;
      RelativeLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.ll_container;
      RelativeLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      ConstraintLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rotate_header_list_view_frame;
      PtrClassicFrameLayout rotateHeaderListViewFrame = rootView.findViewById(id);
      if (rotateHeaderListViewFrame == null) {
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

      id = R.id.touch_screen_retry;
      TextView touchScreenRetry = rootView.findViewById(id);
      if (touchScreenRetry == null) {
        break missingId;
      }

      id = R.id.video_view;
      FrameLayout videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.webview;
      // webview is the last lookup, so construction happens only after all seventeen views are
      // found.
      BridgeWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Binding a view that is not this layout's
      // root fails here even when every id resolved.
      return new ActivityCommonWebViewBinding((LinearLayout) rootView, backBtn, barLayout, cl,
          installIcon, installProgress, installProgressV, installTitle, installView, layout2,
          llContainer, progressLayout, rotateHeaderListViewFrame, title, titleTv, touchScreenRetry,
          videoView, webview);
    }
    // Example: if only video_view is absent, every earlier lookup succeeds, id holds
    // R.id.video_view, and the message ends with that entry's id/video_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
