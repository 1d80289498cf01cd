/*
 * Binds the activity_choose_location layout to final fields: a MapView, an address RecyclerView, a
 * submit Button and the included toolbar, which gets its own nested binding. Inflation always
 * routes into bind, which looks up each id in a fixed order and stops at the first absent one.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.rensaza.basemodule.R;

public final class ActivityChooseLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView rlAddress;

  @NonNull
  public final Button submitBtn;

  /**
   * A nested binding rather than a raw view, so the toolbar's children are reached through this
   * object instead of through extra lookups in this class.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private ActivityChooseLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapView mapView, @NonNull RecyclerView rlAddress, @NonNull Button submitBtn,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.rlAddress = rlAddress;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from any container, so the width and
    // height set on the layout's root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_address;
      RecyclerView rlAddress = rootView.findViewById(id);
      if (rlAddress == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the toolbar's root is found here. Its inner views are resolved by
      // ToolbarLayoutBinding.bind, and any exception that call raises propagates unchanged rather
      // than going through the missingId exit.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new ActivityChooseLocationBinding((ConstraintLayout) rootView, mapView, rlAddress,
          submitBtn, binding_toolbar);
    }
    // getResourceName turns the failing id into its package:type/entry form, so the message names
    // the exact view, for example one ending in id/submit_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
