/*
 * Binds the download preview layout. inflate loads the layout and hands its root to bind, which
 * finds the path text, the list and the included toolbar by id. The toolbar is not kept as a raw
 * view but is wrapped in its own binding, so callers reach its children through toobar. If any of
 * the three views is missing, bind throws and no instance is created.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.databinding.ToolbarLayoutBinding;
import com.torlerio.ocr.R;

public final class ActivityDownloadPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadPath;

  @NonNull
  public final RecyclerView rc;

  @NonNull
  public final ToolbarLayoutBinding toobar;

  private ActivityDownloadPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadPath, @NonNull RecyclerView rc,
      @NonNull ToolbarLayoutBinding toobar) {
    this.rootView = rootView;
    this.downloadPath = downloadPath;
    this.rc = rc;
    this.toobar = toobar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this point; attaching happens
    // separately just below.
    View root = inflater.inflate(R.layout.activity_download_preview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.download_path;
      TextView downloadPath = rootView.findViewById(id);
      if (downloadPath == null) {
        break missingId;
      }

      id = R.id.rc;
      RecyclerView rc = rootView.findViewById(id);
      if (rc == null) {
        break missingId;
      }

      id = R.id.toobar;
      // Typed as a plain View because only the include's root is needed here; its own binding
      // takes it from there.
      View toobar = rootView.findViewById(id);
      if (toobar == null) {
        break missingId;
      }
      // Runs only after the include's root has been found, so an include missing from the layout
      // is reported by this method's own message.
      ToolbarLayoutBinding binding_toobar = ToolbarLayoutBinding.bind(toobar);

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new ActivityDownloadPreviewBinding((LinearLayout) rootView, downloadPath, rc,
          binding_toobar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
