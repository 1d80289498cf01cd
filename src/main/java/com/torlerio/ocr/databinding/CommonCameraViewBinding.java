/*
 * Binds the shared camera view layout to nine typed view fields. These include a camera preview
 * surface, a shutter button, an indicator, a round thumbnail with its container and several text
 * labels. inflate loads the layout and calls bind, which looks the views up in a fixed order and
 * throws at the first one missing. Because the fields are final and filled only after every lookup
 * succeeds, a caller never sees a partly bound view set.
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
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;
import com.torlerio.ocr.view.IndicatorView;
import com.torlerio.ocr.view.TakePhotoButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CommonCameraViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cameraTopView;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final TextView chooseImg;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final TextView ivIdentifier;

  @NonNull
  public final CircleImageView preview;

  @NonNull
  public final RelativeLayout previewRl;

  @NonNull
  public final TextView remainNumber;

  @NonNull
  public final TakePhotoButton takePhoto;

  /**
   * Called only from bind once every lookup has returned a view.
   */
  private CommonCameraViewBinding(@NonNull LinearLayout rootView, @NonNull View cameraTopView,
      @NonNull PreviewView cameraView, @NonNull TextView chooseImg,
      @NonNull IndicatorView indicatorView, @NonNull TextView ivIdentifier,
      @NonNull CircleImageView preview, @NonNull RelativeLayout previewRl,
      @NonNull TextView remainNumber, @NonNull TakePhotoButton takePhoto) {
    this.rootView = rootView;
    this.cameraTopView = cameraTopView;
    this.cameraView = cameraView;
    this.chooseImg = chooseImg;
    this.indicatorView = indicatorView;
    this.ivIdentifier = ivIdentifier;
    this.preview = preview;
    this.previewRl = previewRl;
    this.remainNumber = remainNumber;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller adds getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent while
    // leaving it detached.
    View root = inflater.inflate(R.layout.common_camera_view, parent, false);
    // A true flag with a null parent throws on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCameraViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run top to bottom, so if camera_top_view and take_photo are both missing, the error
    // names camera_top_view.
    missingId: {
      id = R.id.camera_top_view;
      // Kept as a plain View, so any view class under this id is accepted without a cast failure.
      View cameraTopView = rootView.findViewById(id);
      if (cameraTopView == null) {
        break missingId;
      }

      // The resource id is spelled cameraView in camelCase, unlike the ids around it, so the
      // layout must keep that exact name.
      id = R.id.cameraView;
      PreviewView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.choose_img;
      TextView chooseImg = rootView.findViewById(id);
      if (chooseImg == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      IndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.iv_identifier;
      TextView ivIdentifier = rootView.findViewById(id);
      if (ivIdentifier == null) {
        break missingId;
      }

      id = R.id.preview;
      CircleImageView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_rl;
      RelativeLayout previewRl = rootView.findViewById(id);
      if (previewRl == null) {
        break missingId;
      }

      id = R.id.remain_number;
      TextView remainNumber = rootView.findViewById(id);
      if (remainNumber == null) {
        break missingId;
      }

      id = R.id.take_photo;
      TakePhotoButton takePhoto = rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout or this cast throws.
      return new CommonCameraViewBinding((LinearLayout) rootView, cameraTopView, cameraView,
          chooseImg, indicatorView, ivIdentifier, preview, previewRl, remainNumber, takePhoto);
    }
    // Only reached by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
