/*
 * Inflates the single_camera_view layout and exposes its confirm and retake buttons, camera
 * PreviewView, preview ImageView and TakePhotoButton as typed fields. Both inflate overloads
 * create the tree unattached, add it to the parent only when attachToParent is true, and then call
 * bind. bind looks the children up by ID in declaration order and throws a NullPointerException
 * naming the first one absent; the root itself must be a RelativeLayout.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;
import com.torlerio.ocr.view.TakePhotoButton;

public final class SingleCameraViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSingleCameraConfirm;

  @NonNull
  public final Button btnSingleCameraRetake;

  @NonNull
  public final PreviewView cameraView;

  @NonNull
  public final ImageView ivSingleCameraPre;

  @NonNull
  public final TakePhotoButton takePhoto;

  private SingleCameraViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSingleCameraConfirm, @NonNull Button btnSingleCameraRetake,
      @NonNull PreviewView cameraView, @NonNull ImageView ivSingleCameraPre,
      @NonNull TakePhotoButton takePhoto) {
    this.rootView = rootView;
    this.btnSingleCameraConfirm = btnSingleCameraConfirm;
    this.btnSingleCameraRetake = btnSingleCameraRetake;
    this.cameraView = cameraView;
    this.ivSingleCameraPre = ivSingleCameraPre;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching happens in the
    // addView below.
    View root = inflater.inflate(R.layout.single_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to that resource and breaks to the throw, so the message names
    // exactly the first missing view.
    missingId: {
      id = R.id.btn_single_camera_confirm;
      Button btnSingleCameraConfirm = rootView.findViewById(id);
      if (btnSingleCameraConfirm == null) {
        break missingId;
      }

      id = R.id.btn_single_camera_retake;
      Button btnSingleCameraRetake = rootView.findViewById(id);
      if (btnSingleCameraRetake == null) {
        break missingId;
      }

      id = R.id.cameraView;
      PreviewView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.iv_single_camera_pre;
      ImageView ivSingleCameraPre = rootView.findViewById(id);
      if (ivSingleCameraPre == null) {
        break missingId;
      }

      id = R.id.take_photo;
      // findViewById is generic, so a view with this ID that is not a TakePhotoButton fails here
      // with a ClassCastException rather than returning null.
      TakePhotoButton takePhoto = rootView.findViewById(id);
      if (takePhoto == null) {
        break missingId;
      }

      return new SingleCameraViewBinding((RelativeLayout) rootView, btnSingleCameraConfirm,
          btnSingleCameraRetake, cameraView, ivSingleCameraPre, takePhoto);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
