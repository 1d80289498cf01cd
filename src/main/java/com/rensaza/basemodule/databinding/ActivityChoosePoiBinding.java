/*
 * Binds the activity_choose_poi layout: an EditText, a RelativeLayout, an IconFontTextView, an
 * address RecyclerView, two TextViews and the included toolbar, all under a ConstraintLayout root.
 * bind resolves the seven ids in declaration order and calls the private constructor only when
 * every one is present. The two inflate overloads add inflation, and optional attaching to a
 * parent, in front of bind.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.ui.view.IconFontTextView;

public final class ActivityChoosePoiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rlAddress;

  @NonNull
  public final RelativeLayout search;

  @NonNull
  public final IconFontTextView searchTv;

  @NonNull
  public final TextView submit;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView tvEmpty;

  private ActivityChoosePoiBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull RecyclerView rlAddress, @NonNull RelativeLayout search,
      @NonNull IconFontTextView searchTv, @NonNull TextView submit,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rlAddress = rlAddress;
    this.search = search;
    this.searchTv = searchTv;
    this.submit = submit;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned root is the layout's own root. When attachToParent is
    // true, a non-null parent is required, because it is then used directly.
    View root = inflater.inflate(R.layout.activity_choose_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePoiBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rl_address;
      RecyclerView rlAddress = rootView.findViewById(id);
      if (rlAddress == null) {
        break missingId;
      }

      id = R.id.search;
      RelativeLayout search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_tv;
      // findViewById casts its result to the declared type. If the view under search_tv is some
      // other type, a ClassCastException is thrown here instead of the missing-id exception.
      IconFontTextView searchTv = rootView.findViewById(id);
      if (searchTv == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding runs before tv_empty is looked up. If it throws, bind ends before
      // tv_empty is ever checked.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The arguments are positional, so their order must match the constructor's parameters.
      // submit and tvEmpty are both TextViews, so swapping them would compile and silently bind
      // the wrong views.
      return new ActivityChoosePoiBinding((ConstraintLayout) rootView, etSearch, rlAddress, search,
          searchTv, submit, binding_toolbar, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
