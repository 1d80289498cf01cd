/*
 * Guards for dialogs: a dialog is shown only while its Activity is neither finishing nor destroyed
 * and the dialog is not already showing, and dismissed only while it is showing. Null arguments
 * make both methods do nothing.
 */
package com.rensaza.basemodule.utils;

import android.app.Activity;
import android.app.Dialog;

public class DialogUtils {

    /**
     * 页面还在时才显示，已显示的不重复显示
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 只关闭正在显示的
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
