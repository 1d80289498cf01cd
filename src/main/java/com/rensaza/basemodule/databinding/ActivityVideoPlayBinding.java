/*
 * Holds typed references to the back ImageView and the VideoView inside the activity_video_play
 * ConstraintLayout. inflate creates the tree and delegates to bind. bind looks up both views in
 * turn and builds the holder, or throws naming the first id it could not find.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

import xyz.doikki.videoplayer.player.VideoView;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final VideoView videoView;

  private ActivityVideoPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params derived from parent.
    // The view is added to parent on the next line only when attachToParent is true, and a null
    // parent then throws.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that was not found. For example, if back resolves but video_view does not,
    // the message names video_view.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityVideoPlayBinding((ConstraintLayout) rootView, back, videoView);
    }
    // getResourceName turns the numeric id into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
