/*
 * Switches a view's window to sticky immersive full screen with a single set of system UI flags.
 */
package com.rensaza.basemodule.utils;

import android.view.View;

public class ScreenUtils {

    /**
     * 沉浸式全屏：隐藏状态栏和导航栏，滑动边缘时临时出现
     */
    public static void fullScreenImmersive(View view) {
        // The LAYOUT flags lay content out as if the bars were already hidden, so the content does
        // not jump when the bars appear or disappear.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }
}
