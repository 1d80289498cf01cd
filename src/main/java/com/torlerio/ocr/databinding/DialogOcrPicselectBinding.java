/*
 * Binds the photo source dialog layout. inflate loads the layout and hands its root to bind. bind
 * finds the confirm text, an item container and two option texts by id, and throws on the first
 * one missing. The root field is not looked up; it is the inflated root itself, so it and
 * getRoot() return the same RelativeLayout.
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

import com.torlerio.ocr.R;

public final class DialogOcrPicselectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final LinearLayout itemlayout;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvOcrPreSelectphoto;

  @NonNull
  public final TextView tvOcrPreTakephoto;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private DialogOcrPicselectBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirm,
      @NonNull LinearLayout itemlayout, @NonNull RelativeLayout root,
      @NonNull TextView tvOcrPreSelectphoto, @NonNull TextView tvOcrPreTakephoto) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.itemlayout = itemlayout;
    this.root = root;
    this.tvOcrPreSelectphoto = tvOcrPreSelectphoto;
    this.tvOcrPreTakephoto = tvOcrPreTakephoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOcrPicselectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOcrPicselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout params; attachment follows separately.
    View root = inflater.inflate(R.layout.dialog_ocr_picselect, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOcrPicselectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.itemlayout;
      LinearLayout itemlayout = rootView.findViewById(id);
      if (itemlayout == null) {
        break missingId;
      }

      // The root field takes the root view itself rather than a child lookup, so this step never
      // breaks out. A root that is not a RelativeLayout throws ClassCastException here, before the
      // remaining lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tv_ocr_pre_selectphoto;
      TextView tvOcrPreSelectphoto = rootView.findViewById(id);
      if (tvOcrPreSelectphoto == null) {
        break missingId;
      }

      id = R.id.tv_ocr_pre_takephoto;
      TextView tvOcrPreTakephoto = rootView.findViewById(id);
      if (tvOcrPreTakephoto == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as root.
      return new DialogOcrPicselectBinding((RelativeLayout) rootView, confirm, itemlayout, root,
          tvOcrPreSelectphoto, tvOcrPreTakephoto);
    }
    // id names the failed lookup, because only a break leads here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
