/*
 * Static checks of the running Android API level: each returns true when Build.VERSION.SDK_INT is
 * at or above Android P or M.
 */
package com.rensaza.basemodule.fingerprint.uitls;

import android.os.Build;

/**
 * 安卓版本相关工具类
 */
public class AndrVersionUtil {

    private AndrVersionUtil() {
    }

    /**
     * 当前版本是不是 P及以上版本
     */
    public static boolean isAboveAndrP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 当前版本是不是 M及以上版本
     */
    public static boolean isAboveAndrM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
