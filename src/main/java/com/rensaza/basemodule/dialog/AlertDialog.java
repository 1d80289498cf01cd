/*
 * Wraps a Dialog built from R.layout.dialog_alert. builder() inflates the layout, keeps references
 * to its views and creates the Dialog. Each setter then writes text or a listener into one view
 * and raises that part's show flag, and show() turns the flags into visibility just before
 * displaying. The setters, getEditText and show all use objects that only builder() creates, so
 * calling any of them first throws NullPointerException.
 */
package com.rensaza.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rensaza.basemodule.R;

/**
 * iOS 风格的提示弹窗：标题、内容、可选输入框，以及一个或两个按钮。
 * Call builder() first; the setters then fill the views and show() lays them out.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private EditText etMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View imgLine;
    /**
     * All flags start false, so any part whose setter was never called is hidden when show() runs.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showEdit = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflating with a null root drops the XML root's layout params; the size comes from the
        // LayoutParams given to setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        etMsg = view.findViewById(R.id.et_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        imgLine = view.findViewById(R.id.img_line);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 宽度为屏幕的 80%
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txtMsg.setText(msg);
        return this;
    }

    /**
     * Turns on the input box with this hint; getEditText() reads what was typed.
     */
    public AlertDialog setEditHint(String hint) {
        showEdit = true;
        etMsg.setHint(hint);
        return this;
    }

    /**
     * With false, back and outside taps no longer close the dialog, leaving its buttons as the
     * only way out.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * A click runs the listener, if any, and then dismisses the dialog.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btnPos.setText(text);
        btnPos.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    /**
     * Works like the positive button: the listener may be null, and the dialog is dismissed after
     * it runs.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(text);
        btnNeg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, e.g. "#1E88E5"
     * is accepted.
     */
    public AlertDialog setPositiveButtonColor(String color) {
        btnPos.setTextColor(Color.parseColor(color));
        return this;
    }

    public AlertDialog setNegativeButtonColor(String color) {
        btnNeg.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Returns the box's current text, an empty string if nothing was typed, whether or not the box
     * is shown.
     */
    public String getEditText() {
        return etMsg.getText().toString();
    }

    public void show() {
        // setLayout runs before the dialog appears so the visibility is final when it is drawn;
        // each call to show() runs it again.
        setLayout();
        dialog.show();
    }

    private void setLayout() {
        txtTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txtMsg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        etMsg.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        // 未设置按钮时显示一个“确定”，点击关闭，弹窗不可取消时也能关掉
        if (!showPosBtn && !showNegBtn) {
            btnPos.setText(R.string.bm_confirm);
            btnPos.setOnClickListener(v -> dialog.dismiss());
            showPosBtn = true;
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons appears only when both are visible; with just one button
        // it is hidden.
        imgLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }
}
