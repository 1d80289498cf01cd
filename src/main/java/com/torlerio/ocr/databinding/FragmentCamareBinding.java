/*
 * Binds the fragment_camare layout, whose root is a LinearLayout, to a holder that exposes its
 * camera_content FrameLayout. Callers can inflate the layout through either inflate overload, and
 * both end in bind. They can also pass a view that was inflated elsewhere straight to bind. Bind
 * looks the child up once, and the holder keeps both references in final fields.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class FragmentCamareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cameraContent;

  private FragmentCamareBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cameraContent) {
    this.rootView = rootView;
    this.cameraContent = cameraContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root's layout attributes become LayoutParams of the
    // parent's type. Attachment is left false because inflate would otherwise return the parent
    // instead of the new root that bind needs. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_camare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is set before the lookup, so after a break it still holds the id of the view that was
      // not found.
      id = R.id.camera_content;
      FrameLayout cameraContent = rootView.findViewById(id);
      if (cameraContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentCamareBinding((LinearLayout) rootView, cameraContent);
    }
    // getResourceName turns the int id back into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
