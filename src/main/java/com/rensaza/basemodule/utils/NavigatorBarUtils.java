/*
 * Computes the navigation bar height in pixels from the gap between the display's real size and
 * the size available to the app.
 */
package com.rensaza.basemodule.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class NavigatorBarUtils {

    /**
     * 导航栏高度：屏幕真实高度减去应用可用高度，没有导航栏时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // For example, a real height of 2340 and an app height of 2210 give 130. max keeps the
        // result at 0 when the app height is not smaller.
        return Math.max(realSize.y - size.y, 0);
    }
}
