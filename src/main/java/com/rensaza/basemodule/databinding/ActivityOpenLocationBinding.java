/*
 * Binds the activity_open_location layout: a Button, a MapView, a RelativeLayout, two TextViews
 * and the included toolbar, under a RelativeLayout root. Both inflate overloads lead to bind,
 * which resolves the six ids in order, builds the nested toolbar binding as soon as its root is
 * found, and throws on the first absent view.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.rensaza.basemodule.R;

public final class ActivityOpenLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNavigation;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlBottom;

  /**
   * The toolbar is held as a nested binding built from the view found under R.id.toolbar, so its
   * children are reached through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  private ActivityOpenLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btNavigation, @NonNull MapView mapView, @NonNull RelativeLayout rlBottom,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView tvAddress, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btNavigation = btNavigation;
    this.mapView = mapView;
    this.rlBottom = rlBottom;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's declared width and height are dropped, since no
    // container builds layout params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the layout's own root. Attaching is done explicitly afterward,
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_open_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.bt_navigation;
      Button btNavigation = rootView.findViewById(id);
      if (btNavigation == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built before tv_address and tv_name are looked up. An exception from
      // it ends bind before those two are checked.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // tvAddress and tvName are both TextViews passed by position, so swapping them would compile
      // but bind each field to the other's view.
      return new ActivityOpenLocationBinding((RelativeLayout) rootView, btNavigation, mapView,
          rlBottom, binding_toolbar, tvAddress, tvName);
    }
    // Example: a layout lacking only tv_name passes the first five lookups, leaves id as
    // R.id.tv_name, and reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
