/*
 * Wraps the action sheet dialog layout: it holds typed references to a cancel text, a list, a
 * title text and a plain view under a LinearLayout root. Both inflate overloads end in bind, so
 * every path runs the same id lookups and fails the same way when a view is absent.
 */
package com.rensaza.basemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rensaza.basemodule.R;

public final class ActionSheetDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RecyclerView sheetRc;

  @NonNull
  public final TextView sheetTitle;

  @NonNull
  public final View view;

  private ActionSheetDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull RecyclerView sheetRc, @NonNull TextView sheetTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.sheetRc = sheetRc;
    this.sheetTitle = sheetTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even with a parent, and attaching happens separately below.
    // That way bind always receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.action_sheet_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.sheet_rc;
      RecyclerView sheetRc = rootView.findViewById(id);
      if (sheetRc == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = rootView.findViewById(id);
      if (sheetTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout, so binding a child view fails here
      // with a ClassCastException even when all four ids were found.
      return new ActionSheetDialogLayoutBinding((LinearLayout) rootView, cancelButton, sheetRc,
          sheetTitle, view);
    }
    // Example: if cancel_button is found but sheet_rc is not, id still holds R.id.sheet_rc when
    // the block exits, so that resource name is the one in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
