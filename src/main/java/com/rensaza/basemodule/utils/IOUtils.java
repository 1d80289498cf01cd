/*
 * Closes any Closeable and swallows its IOException, so it can be called from finally blocks
 * without a nested try.
 */
package com.rensaza.basemodule.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
