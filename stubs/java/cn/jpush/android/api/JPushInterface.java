package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush's JPushInterface: no JPush service runs on this machine, so there is nothing
 * to start or stop; the debug flag only switches the log of stopPush.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void stopPush(Context context) {
        if (debugMode) {
            Log.d(TAG, "stopPush: nothing is connected");
        }
    }
}
