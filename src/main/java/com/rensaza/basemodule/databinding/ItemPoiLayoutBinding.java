/*
 * Binds a list-item view tree rooted at a RelativeLayout and exposes its children as final fields:
 * two TextViews, a Space and the module's IconFontTextView. The binding comes either from inflate
 * or from bind on a row view created elsewhere. In both cases bind performs the lookups and
 * rejects a tree that lacks any of the four ids.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.ui.view.IconFontTextView;

/**
 * View binding for {@code item_poi_layout.xml}.
 */
public final class ItemPoiLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView des;

  /**
   * Declared as IconFontTextView, so the view with id select_img must be that class or a subclass.
   * Any other TextView type fails with a ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final IconFontTextView selectImg;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView title;

  private ItemPoiLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView des,
      @NonNull IconFontTextView selectImg, @NonNull Space space, @NonNull TextView title) {
    this.rootView = rootView;
    this.des = des;
    this.selectImg = selectImg;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToParent false gives the root layout params built from that
    // parent without adding it as a child.
    View root = inflater.inflate(R.layout.item_poi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoiLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.des;
      TextView des = rootView.findViewById(id);
      if (des == null) {
        break missingId;
      }

      id = R.id.select_img;
      IconFontTextView selectImg = rootView.findViewById(id);
      if (selectImg == null) {
        break missingId;
      }

      // Space is checked third, so a row that has des and select_img but no space reports id/space
      // and never checks title.
      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when des, select_img, space and title were all found.
      return new ItemPoiLayoutBinding((RelativeLayout) rootView, des, selectImg, space, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
