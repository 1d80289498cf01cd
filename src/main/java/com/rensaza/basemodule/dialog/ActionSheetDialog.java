/*
 * Shows a list of options in a DialogFragment anchored to the bottom of the screen, configured
 * through BuildDialog, which writes the list, title, item color and listeners straight into the
 * fragment's fields before it is shown. onCreateView builds the title, the option list through the
 * inner adapter and the cancel button. onStart then stretches the window to full width at the
 * bottom. Choosing an option reports its position to the click listener and dismisses the sheet;
 * the cancel paths report to the cancel listener instead, and each listener is optional.
 */
package com.rensaza.basemodule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.basemodule.databinding.ActionSheetDialogLayoutBinding;
import com.rensaza.basemodule.databinding.ItemSheetLayoutBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 底部操作菜单：可选标题、选项列表和取消按钮。点击选项回调其位置并关闭。
 */
public class ActionSheetDialog extends DialogFragment {

  /**
   * These fields are written only by BuildDialog and read when the view is created or a row is
   * bound; a null list gives a sheet with no rows.
   */
  private List<String> sheetData;
  private String sheetTitle;
  private String itemColor;
  private ActionSheetDialogClickListen clickListen;
  private ActionSheetDialogCancelListen cancelListen;

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Window features have to be requested before the dialog's content is set, so this happens
    // here, ahead of the inflated layout being attached; the transparent background lets the
    // layout's own shape show at the edges.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    ActionSheetDialogLayoutBinding binding =
        ActionSheetDialogLayoutBinding.inflate(inflater, container, false);
    // 没有标题时标题和它下面的分隔线都不显示
    if (TextUtils.isEmpty(sheetTitle)) {
      binding.sheetTitle.setVisibility(View.GONE);
      binding.view.setVisibility(View.GONE);
    } else {
      binding.sheetTitle.setText(sheetTitle);
    }
    binding.sheetRc.setLayoutManager(new LinearLayoutManager(getContext()));
    binding.sheetRc.setAdapter(new SheetAdapter());
    // dismiss() does not go through onCancel, so actionCancel is called exactly once for this
    // button: here, before the sheet closes.
    binding.cancelButton.setOnClickListener(v -> {
      if (cancelListen != null) {
        cancelListen.actionCancel();
      }
      dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });
    return binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The window attributes are changed after super.onStart so they apply to the dialog the
    // fragment has already created; MATCH_PARENT width with BOTTOM gravity spans the sheet across
    // the bottom edge.
    if (getDialog() != null && getDialog().getWindow() != null) {
      WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
      attributes.gravity = Gravity.BOTTOM;
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      getDialog().getWindow().setAttributes(attributes);
    }
  }

  /**
   * Back or a tap outside the sheet counts as cancel too.
   */
  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListen != null) {
      cancelListen.actionCancel();
    }
  }

  private class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.SheetHolder> {

    @NonNull
    @Override
    public SheetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new SheetHolder(
          ItemSheetLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SheetHolder holder, int position) {
      holder.binding.action.setText(sheetData.get(position));
      // The color string is parsed for every bound row; Color.parseColor accepts forms such as
      // "#FF3B30" or "#80FF3B30" and throws IllegalArgumentException for a string it cannot read.
      if (!TextUtils.isEmpty(itemColor)) {
        holder.binding.action.setTextColor(Color.parseColor(itemColor));
      }
      // The position is read from the holder at click time rather than captured from the bind
      // call; for a list left unchanged while shown, both give the same zero-based index, e.g. 2
      // for the third option. Choosing an item does not call the cancel listener.
      holder.binding.getRoot().setOnClickListener(v -> {
        if (clickListen != null) {
          clickListen.actionItemClick(holder.getAdapterPosition());
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });
    }

    @Override
    public int getItemCount() {
      // A null list counts as empty, so the adapter can exist before any data is set.
      return sheetData == null ? 0 : sheetData.size();
    }

    class SheetHolder extends RecyclerView.ViewHolder {
      private final ItemSheetLayoutBinding binding;

      SheetHolder(ItemSheetLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }
    }
  }

  /**
   * The position passed is the zero-based index into the list given to BuildDialog.
   */
  public interface ActionSheetDialogClickListen {
    void actionItemClick(int position);
  }

  public interface ActionSheetDialogCancelListen {
    void actionCancel();
  }

  /**
   * Every setter writes into the single fragment created in the constructor, so build() returns
   * that same instance each time and later setter calls still change it.
   */
  public static class BuildDialog {

    private final ActionSheetDialog sheetDialog;

    public BuildDialog() {
      this.sheetDialog = new ActionSheetDialog();
    }

    /**
     * Sets the options and click listener; any cancel listener already set stays as it was.
     */
    public BuildDialog setSheetDataBuildRc(Context context, List<String> data,
        ActionSheetDialogClickListen clickListen) {
      sheetDialog.sheetData = data;
      sheetDialog.clickListen = clickListen;
      return this;
    }

    /**
     * Also sets the cancel listener, which then fires from the cancel button and from onCancel.
     */
    public BuildDialog setSheetDataBuildWithCancel(FragmentActivity activity, List<String> data,
        ActionSheetDialogClickListen clickListen, ActionSheetDialogCancelListen cancelListen) {
      sheetDialog.sheetData = data;
      sheetDialog.clickListen = clickListen;
      sheetDialog.cancelListen = cancelListen;
      return this;
    }

    public BuildDialog setSheetTitle(String title) {
      sheetDialog.sheetTitle = title;
      return this;
    }

    /**
     * The string is only parsed when rows are bound, so a value parseColor can't read fails when
     * the list is drawn rather than here.
     */
    public BuildDialog setItemColor(String color) {
      sheetDialog.itemColor = color;
      return this;
    }

    public ActionSheetDialog build() {
      return this.sheetDialog;
    }
  }
}
