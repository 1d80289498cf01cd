/*
 * Checks that a color string has the #RRGGBB or #AARRGGBB hex form.
 */
package com.rensaza.basemodule.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PatternUtils {

    /**
     * #RRGGBB 或 #AARRGGBB
     */
    private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * 颜色值是否可以交给 Color.parseColor
     */
    public static boolean isColorRight(String color) {
        // Null or empty input fails first. "#FF0000" and "#80FF0000" match, while "#F00" does not.
        return !TextUtils.isEmpty(color) && COLOR.matcher(color).matches();
    }
}
