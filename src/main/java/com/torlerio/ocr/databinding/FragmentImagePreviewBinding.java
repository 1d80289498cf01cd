/*
 * Wraps the fragment_image_preview layout in a holder with one final field per bound view. The
 * layout is a RelativeLayout holding a SmoothImageView and a ProgressBar. Both inflate overloads
 * create the tree and hand it to bind. Bind looks up each child by id in a fixed order and stops
 * at the first one that is absent. The root is reachable twice: through getRoot and through the
 * public root field.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;
import com.previewlibrary.wight.SmoothImageView;

public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout root;

  private FragmentImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull SmoothImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root LayoutParams suited to that
    // parent. It also keeps the return value as the inflated root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it names the view that was
      // missing. If both views are missing, only image_view is reported.
      id = R.id.image_view;
      SmoothImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup happens here: the field is filled from the root view itself, so it is the same
      // object getRoot returns and it cannot take the missing-view branch.
      RelativeLayout root = (RelativeLayout) rootView;

      // The cast requires the layout's top view to be a RelativeLayout; any other class throws
      // ClassCastException.
      return new FragmentImagePreviewBinding((RelativeLayout) rootView, imageView, progressBar,
          root);
    }
    // getResourceName maps the id back to its resource name, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
