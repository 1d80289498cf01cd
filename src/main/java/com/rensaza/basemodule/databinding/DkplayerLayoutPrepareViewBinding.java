/*
 * Binds dkplayer_layout_prepare_view, a FrameLayout root from which six views are looked up: a
 * loading ProgressBar, a message TextView, a netWarningLayout FrameLayout, start-play and
 * thumbnail ImageViews and a status TextView. inflate builds the tree and passes it to bind. bind
 * resolves the six ids in a fixed order and stops at the first absent one. A holder is only
 * constructed when all six were found, and its final fields then point at that tree's views.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

/**
 * 自定义 控制器 准备状态界面。
 */
public final class DkplayerLayoutPrepareViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * @加载进度条 ;
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView message;

  /**
   * Found by id like the other children, unlike bindings above whose container field is the root
   * itself.
   */
  @NonNull
  public final FrameLayout netWarningLayout;

  /**
   * @开始播放按钮 ;
   */
  @NonNull
  public final ImageView startPlay;

  /**
   * @点击刷新 ;
   */
  @NonNull
  public final TextView statusBtn;

  /**
   * @视频缩略图 ;
   */
  @NonNull
  public final ImageView thumb;

  private DkplayerLayoutPrepareViewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loading, @NonNull TextView message,
      @NonNull FrameLayout netWarningLayout, @NonNull ImageView startPlay,
      @NonNull TextView statusBtn, @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.loading = loading;
    this.message = message;
    this.netWarningLayout = netWarningLayout;
    this.startPlay = startPlay;
    this.statusBtn = statusBtn;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DkplayerLayoutPrepareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DkplayerLayoutPrepareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching is done by the explicit addView that
    // follows.
    View root = inflater.inflate(R.layout.dkplayer_layout_prepare_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DkplayerLayoutPrepareViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run loading, message, net_warning_layout, start_play, status_btn, thumb. With thumb
    // as the only missing view, five checks pass and the exception names thumb.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.net_warning_layout;
      FrameLayout netWarningLayout = rootView.findViewById(id);
      if (netWarningLayout == null) {
        break missingId;
      }

      id = R.id.start_play;
      ImageView startPlay = rootView.findViewById(id);
      if (startPlay == null) {
        break missingId;
      }

      id = R.id.status_btn;
      TextView statusBtn = rootView.findViewById(id);
      if (statusBtn == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws after all six lookups.
      return new DkplayerLayoutPrepareViewBinding((FrameLayout) rootView, loading, message,
          netWarningLayout, startPlay, statusBtn, thumb);
    }
    // Only the first missing id reaches the message. Later missing ids stay unreported until that
    // one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
