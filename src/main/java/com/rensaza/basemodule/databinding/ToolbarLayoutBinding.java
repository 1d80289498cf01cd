/*
 * Holds the views of the toolbar layout. inflate creates the layout and hands its root to bind,
 * which looks up the back button and title text by id and builds the binding. The root view
 * doubles as the title field. If a required child is absent, bind stops with a
 * NullPointerException that names the missing id.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

/**
 * View binding for {@code toolbar_layout.xml}. The layout's root view is also the title field.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView titleTv;

  private ToolbarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backBtn,
      @NonNull RelativeLayout title, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.title = title;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_ attributes have nothing to build layout params from,
    // so the caller sizes the view when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so attachToParent true
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // The root is passed in by an including layout under the include's own id, so title is the
    // root itself and is not looked up by R.id.title.
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the resource that
    // wasn't found, and the code after the block turns it into its resource name for the message.
    missingId: {
      id = R.id.back_btn;
      RelativeLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a RelativeLayout, otherwise bind throws
      // ClassCastException before checking the title text.
      RelativeLayout title = (RelativeLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new ToolbarLayoutBinding((RelativeLayout) rootView, backBtn, title, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
