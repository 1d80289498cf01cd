/*
 * Shows a full-screen two-button dialog with an optional title, a message and a cancel button that
 * can be hidden. Views are looked up in onCreate, so the chained setters work only once the dialog
 * has been created, for example after show(). Button taps go to a SimpleCallback.
 */
package com.rensaza.basemodule.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.rensaza.basemodule.R;
import com.rensaza.basemodule.utils.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SimpleDialog extends AppCompatDialog implements View.OnClickListener {
  private TextView mTitle, mContent, mCancel, mConfirm;
  private View mLine;
  private SimpleCallback mSimpleCallback;

  public SimpleDialog(@NonNull Context context) {
    super(context, R.style.SimpleStyle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_simple);
    mTitle = findViewById(R.id.title);
    mContent = findViewById(R.id.content);
    mCancel = findViewById(R.id.cancel);
    mLine = findViewById(R.id.line);
    mConfirm = findViewById(R.id.confirm);
    mCancel.setOnClickListener(this);
    mConfirm.setOnClickListener(this);
    matchParent();
  }

  public SimpleDialog setTitle(String title) {
    mTitle.setText(title);
    mTitle.setVisibility(View.VISIBLE);
    return this;
  }

  public SimpleDialog setContent(String content) {
    mContent.setText(content);
    return this;
  }

  /**
   * Sets left and right margins of xdp and top and bottom margins of ydp around the message, each
   * converted to pixels by DeviceUtils. The cast assumes the message sits in a LinearLayout.
   */
  public SimpleDialog setVerMar(int xdp, int ydp) {
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) mContent.getLayoutParams();
    layoutParams.setMargins(
        DeviceUtils.dpToPixelInt(getContext(), xdp),
        DeviceUtils.dpToPixelInt(getContext(), ydp),
        DeviceUtils.dpToPixelInt(getContext(), xdp),
        DeviceUtils.dpToPixelInt(getContext(), ydp));
    return this;
  }

  public SimpleDialog setCancelText(String cancel) {
    // A null or empty text hides both the cancel button and its divider line, leaving confirm as
    // the only button. Any other text shows both again.
    if (TextUtils.isEmpty(cancel)) {
      mCancel.setVisibility(View.GONE);
      mLine.setVisibility(View.GONE);
    } else {
      mCancel.setVisibility(View.VISIBLE);
      mLine.setVisibility(View.VISIBLE);
    }
    mCancel.setText(cancel);
    return this;
  }

  public SimpleDialog setConfirmText(String confirm) {
    mConfirm.setText(confirm);
    return this;
  }

  public SimpleDialog setSimpleCallback(SimpleCallback simpleCallback) {
    mSimpleCallback = simpleCallback;
    return this;
  }

  @Override
  public void onClick(View view) {
    // Neither button closes the dialog here, so closing is left to the callback. With no callback
    // set, a tap only reaches the analytics tracking below.
    if (view == mCancel) {
      if (mSimpleCallback != null) {
        mSimpleCallback.onCancel();
      }
    } else if (view == mConfirm) {
      if (mSimpleCallback != null) {
        mSimpleCallback.onConfirm();
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Clears the decor view padding and sizes the window to the display's full pixel width and
   * height, so the layout can cover the screen edge to edge.
   */
  public void matchParent() {
    Window window = getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
    lp.height = getContext().getResources().getDisplayMetrics().heightPixels;
    window.setAttributes(lp);
  }
}
