/*
 * Opens the user selection screen through ARouter for a result with request code 1001, so the
 * calling activity gets the picks in onActivityResult.
 */
package com.rensaza.basemodule.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserSelectionHelper {
    private UserSelectionHelper() {

    }

    /**
     * 打开单选聊天界面
     *
     * @param activity
     * @param selMode
     * @param additionalInfo
     * @param eventType
     */
    public static void openSingleChatSelection(Activity activity, int selMode, String additionalInfo, int eventType) {
        // Single-choice preset: max_num fixed at 1 and the select-all option turned off;
        // additionalInfo travels as user_list.
        ARouter.getInstance().build("/userselection/UserSelectionActivity")
                .withInt("sel_mode", selMode)
                .withInt("max_num", 1)
                .withInt("event_type", eventType)
                .withBoolean("show_sel_all", false)
                .withString("user_list", additionalInfo)
                .navigation(activity, 1001);
    }

    public static void openUserSelection(Activity activity, int selMode, int maxNum, String additionalInfo, int eventType) {
        // Leaves show_sel_all unset, so the target's default applies; maxNum is passed through
        // unchecked.
        ARouter.getInstance().build("/userselection/UserSelectionActivity")
                .withInt("sel_mode", selMode)
                .withInt("max_num", maxNum)
                .withInt("event_type", eventType)
                .withString("user_list", additionalInfo)
                .navigation(activity, 1001);
    }
}
