/*
 * Binds fragment_ocr_task_multiple to a holder with final fields for a LinearLayout bottom bar,
 * two TextViews and a RecyclerView. The layout's root is a RelativeLayout. Inflate builds the view
 * tree and forwards it to bind. Bind resolves the four children in the order bottom_layout,
 * has_fail, look, recyclerview, and constructs the holder only when all of them are present.
 * Because the fields are set once in the private constructor, a holder that bind returns never
 * holds a null child.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torlerio.ocr.R;

public final class FragmentOcrTaskMultipleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView hasFail;

  @NonNull
  public final TextView look;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentOcrTaskMultipleBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull TextView hasFail, @NonNull TextView look,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.hasFail = hasFail;
    this.look = look;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrTaskMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrTaskMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so that the root gets LayoutParams matching it. Passing false
    // keeps the inflated root as the return value, which bind then needs. If attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ocr_task_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrTaskMultipleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Lookups run in declaration order, and the first absent view ends the search. For example,
      // if has_fail and look are both missing, the exception names only has_fail.
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.has_fail;
      TextView hasFail = rootView.findViewById(id);
      if (hasFail == null) {
        break missingId;
      }

      id = R.id.look;
      TextView look = rootView.findViewById(id);
      if (look == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // findViewById is generic in its return type, so a view of another class under this id fails
      // with ClassCastException at this assignment. That happens before any missing-view check.
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout.
      return new FragmentOcrTaskMultipleBinding((RelativeLayout) rootView, bottomLayout, hasFail,
          look, recyclerview);
    }
    // This is reached only through a break, so id is the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
