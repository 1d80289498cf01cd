/*
 * Binds item_dragg_layout, a RelativeLayout holding three ImageViews, to a holder with a field for
 * each and a dragLayout field for the root. Inflate creates the tree and passes it to bind. Bind
 * resolves choose_img, close_img and img_choose_bf in that order, and throws on the first one that
 * is absent. dragLayout and getRoot return the same RelativeLayout.
 */
package com.torlerio.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class ItemDraggLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chooseImg;

  @NonNull
  public final ImageView closeImg;

  @NonNull
  public final RelativeLayout dragLayout;

  @NonNull
  public final ImageView imgChooseBf;

  private ItemDraggLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chooseImg,
      @NonNull ImageView closeImg, @NonNull RelativeLayout dragLayout,
      @NonNull ImageView imgChooseBf) {
    this.rootView = rootView;
    this.chooseImg = chooseImg;
    this.closeImg = closeImg;
    this.dragLayout = dragLayout;
    this.imgChooseBf = imgChooseBf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraggLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraggLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so that the root receives LayoutParams of the parent's type, but the
    // view is added by hand so that inflate returns the new root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dragg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraggLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Each lookup updates id first, so the error path always names the view that was not found.
      id = R.id.choose_img;
      ImageView chooseImg = rootView.findViewById(id);
      if (chooseImg == null) {
        break missingId;
      }

      id = R.id.close_img;
      ImageView closeImg = rootView.findViewById(id);
      if (closeImg == null) {
        break missingId;
      }

      // This field is filled from the root itself between two lookups, so it cannot lead to the
      // missing-view branch. The cast fails if the root is not a RelativeLayout.
      RelativeLayout dragLayout = (RelativeLayout) rootView;

      // Reassigning id just before this lookup keeps the message pointing at img_choose_bf if that
      // view is absent.
      id = R.id.img_choose_bf;
      ImageView imgChooseBf = rootView.findViewById(id);
      if (imgChooseBf == null) {
        break missingId;
      }

      return new ItemDraggLayoutBinding((RelativeLayout) rootView, chooseImg, closeImg,
          dragLayout, imgChooseBf);
    }
    // Only a break reaches this line; the resource name comes from the root view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
