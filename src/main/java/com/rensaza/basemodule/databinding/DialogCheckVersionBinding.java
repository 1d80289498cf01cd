/*
 * Binds the dialog_check_version layout, a LinearLayout root from which nine views are looked up
 * by id: cancel and update buttons, version texts, a top image, a progress bar, two background
 * views and a RadiusRelativeLayout. Callers get an instance from inflate, which builds the tree
 * and passes it to bind, or by calling bind directly on an existing tree. bind checks the ids in a
 * fixed order and stops at the first absent one. An instance is therefore only created when every
 * field is non-null.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.ui.view.RadiusRelativeLayout;

/**
 * 检查版本更新对话框
 */
public final class DialogCheckVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RadiusRelativeLayout rlRadius;

  /**
   * 更新图片
   */
  @NonNull
  public final ImageView topImage;

  /**
   * 升级按钮
   */
  @NonNull
  public final TextView updateBtn;

  /**
   * 版本号
   */
  @NonNull
  public final TextView versionCode;

  /**
   * 版本描述
   */
  @NonNull
  public final TextView versionDes;

  @NonNull
  public final View viewBg;

  private DialogCheckVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull LinearLayout llBg, @NonNull ProgressBar progress,
      @NonNull RadiusRelativeLayout rlRadius, @NonNull ImageView topImage,
      @NonNull TextView updateBtn, @NonNull TextView versionCode, @NonNull TextView versionDes,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.llBg = llBg;
    this.progress = progress;
    this.rlRadius = rlRadius;
    this.topImage = topImage;
    this.updateBtn = updateBtn;
    this.versionCode = versionCode;
    this.versionDes = versionDes;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params and never attaches. The explicit addView
    // below does the attaching when requested.
    View root = inflater.inflate(R.layout.dialog_check_version, parent, false);
    if (attachToParent) {
      // With a null parent and attachToParent true, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckVersionBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it names the view that was
    // missing. A layout lacking only view_bg passes the first eight checks and reports view_bg.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.ll_bg;
      LinearLayout llBg = rootView.findViewById(id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_radius;
      // The result is cast to RadiusRelativeLayout on assignment. A view of another class under
      // this id therefore throws ClassCastException instead of reaching the null check.
      RadiusRelativeLayout rlRadius = rootView.findViewById(id);
      if (rlRadius == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.update_btn;
      TextView updateBtn = rootView.findViewById(id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.version_code;
      TextView versionCode = rootView.findViewById(id);
      if (versionCode == null) {
        break missingId;
      }

      id = R.id.version_des;
      TextView versionDes = rootView.findViewById(id);
      if (versionDes == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException after all
      // nine lookups have succeeded.
      return new DialogCheckVersionBinding((LinearLayout) rootView, cancelBtn, llBg, progress,
          rlRadius, topImage, updateBtn, versionCode, versionDes, viewBg);
    }
    // Only the first missing id is reported, even if later ones in the order are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
