// Stand-in for BGAQRCode's BGAQRCodeUtil: the debug switch of the scanner's log.
package cn.bingoogolapple.qrcode.core;

import android.util.Log;

public class BGAQRCodeUtil {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    static void d(String msg) {
        if (debug) {
            Log.d("BGAQRCode", msg);
        }
    }
}
