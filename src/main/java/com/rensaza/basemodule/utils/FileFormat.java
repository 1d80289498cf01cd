/*
 * Checks whether a file extension appears in a comma-separated list of types, trimming spaces and
 * ignoring case; for example, " PDF" matches "doc, pdf". An empty or null format or list gives
 * false.
 */
package com.rensaza.basemodule.utils;

import android.text.TextUtils;

public class FileFormat {

    /**
     * types 为逗号分隔的可预览类型（如 "doc,docx,pdf"），判断 format 是否在其中，不区分大小写
     */
    public static boolean isPreviewEnable(String format, String types) {
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(types)) {
            return false;
        }
        for (String type : types.split(",")) {
            if (format.trim().equalsIgnoreCase(type.trim())) {
                return true;
            }
        }
        return false;
    }
}
