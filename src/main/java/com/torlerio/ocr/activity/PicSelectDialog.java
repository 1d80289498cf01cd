/*
 * A bottom-sheet styled dialog that offers the child views of itemlayout as picture-source
 * choices. The content view is inflated in the constructor. onCreate sets it, makes the root and
 * confirm views dismiss the dialog, stretches the window over the screen and hooks every item.
 * Tapping an item dismisses the dialog and then passes that item view to the listener given
 * through setOnItemClickListener. show also switches the window's decor view to immersive full
 * screen.
 */
package com.torlerio.ocr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.rensaza.basemodule.utils.ScreenUtils;
import com.torlerio.ocr.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PicSelectDialog extends AppCompatDialog implements View.OnClickListener {
    private View mRoot;
    private View mConfirm;
    /**
     * Inflated in the constructor so listenerAllItem can look up itemlayout on it directly.
     */
    private View mContentView;
    /**
     * Read at click time, so it can be set before or after the dialog is shown.
     */
    private View.OnClickListener mOnClickListener;

    public PicSelectDialog(Context context) {
        super(context, R.style.BottomDialog);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_ocr_picselect, null);
        // Touches outside the window cancel the dialog; since the window fills the screen, taps on
        // the root view are handled in onClick as well.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        mRoot = findViewById(R.id.root);
        mConfirm = findViewById(R.id.confirm);
        mRoot.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Runs after setContentView, once the window has its content.
        matchScreen();
        listenerAllItem();
    }

    public PicSelectDialog matchScreen() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Width is the full display width in pixels and height matches the parent, so the dialog
        // covers the screen.
        attr.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the root and confirm views dismiss here; every click is still recorded by the
        // analytics helper.
        if (v == mRoot || v == mConfirm) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 监听所有Item点击事件
     */
    public void listenerAllItem() {
        LinearLayout layout = mContentView.findViewById(R.id.itemlayout);
        // Every direct child of itemlayout gets a click handler; the listener tells choices apart
        // by the view it receives.
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View childAt = layout.getChildAt(i);
            childAt.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(childAt);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show so the decor view is attached before immersive mode is applied.
        ScreenUtils.fullScreenImmersive(getWindow().getDecorView());
    }
}
