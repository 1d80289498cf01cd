/*
 * Binds a page view tree rooted at a ConstraintLayout that combines a BridgeWebView, an install
 * progress panel, a PtrClassicFrameLayout, a FrameLayout video container, a retry TextView and an
 * included toolbar. bind resolves each child by id under the root and uses the root itself as the
 * content field. It passes the toolbar view to ToolbarLayoutBinding.bind and stores that nested
 * binding instead of the raw view. The inflate overloads create the tree, optionally attach it,
 * and hand it to bind, so every path yields a binding with all fields resolved.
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

/**
 * View binding for {@code fragment_gateway.xml}.
 */
public final class FragmentGatewayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View because only the id is required; a view of any class with id bar_layout
   * satisfies the lookup.
   */
  @NonNull
  public final View barLayout;

  /**
   * Not a separate child: this is the same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final BridgeWebView gateWayWeb;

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
   * Filled from the view with id layout; the field name does not match the id name.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final RelativeLayout llContainer;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final PtrClassicFrameLayout rotateHeaderListViewFrame;

  /**
   * Holds the nested binding built from the view with id toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView touchScreenRetry;

  @NonNull
  public final FrameLayout videoView;

  private FragmentGatewayBinding(@NonNull ConstraintLayout rootView, @NonNull View barLayout,
      @NonNull ConstraintLayout content, @NonNull BridgeWebView gateWayWeb,
      @NonNull ImageView installIcon, @NonNull ProgressBar installProgress,
      @NonNull TextView installProgressV, @NonNull TextView installTitle,
      @NonNull LinearLayout installView, @NonNull RelativeLayout layout_2,
      @NonNull RelativeLayout llContainer, @NonNull ConstraintLayout progressLayout,
      @NonNull PtrClassicFrameLayout rotateHeaderListViewFrame, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull TextView touchScreenRetry, @NonNull FrameLayout videoView) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.content = content;
    this.gateWayWeb = gateWayWeb;
    this.installIcon = installIcon;
    this.installProgress = installProgress;
    this.installProgressV = installProgressV;
    this.installTitle = installTitle;
    this.installView = installView;
    this.layout_2 = layout_2;
    this.llContainer = llContainer;
    this.progressLayout = progressLayout;
    this.rotateHeaderListViewFrame = rotateHeaderListViewFrame;
    this.toolbar = toolbar;
    this.touchScreenRetry = touchScreenRetry;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGatewayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // bar_layout is checked first. Each later step reassigns id before its lookup, so the
      // reported id always belongs to the lookup that failed.
      id = R.id.bar_layout;
      View barLayout = rootView.findViewById(id);
      if (barLayout == null) {
        break missingId;
      }

      // No lookup happens here: content is the root cast to ConstraintLayout. id stays at
      // bar_layout, and this step cannot lead to the missing-view path.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.gate_way_web;
      BridgeWebView gateWayWeb = rootView.findViewById(id);
      if (gateWayWeb == null) {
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

      // Stored in the local layout2 and later in the field layout_2; a failure here reports
      // id/layout.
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

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound in the middle of the sequence, so any exception from this call
      // surfaces before touch_screen_retry and video_view are checked.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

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

      // The arguments follow the constructor's order. binding_toolbar goes in the toolbar slot,
      // and content and the first argument are the same root object.
      return new FragmentGatewayBinding((ConstraintLayout) rootView, barLayout, content, gateWayWeb,
          installIcon, installProgress, installProgressV, installTitle, installView, layout2,
          llContainer, progressLayout, rotateHeaderListViewFrame, binding_toolbar, touchScreenRetry,
          videoView);
    }
    // id still holds the last value assigned before the break. For example, it holds
    // R.id.install_title when install_icon, install_progress and install_progress_v were found but
    // install_title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
