package cn.jpush.android.ups;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for JPush's JPushUPSManager. Registration does not reach JPush: the token is made on
 * this machine (a random UUID, kept for the install) and handed back on the main thread, as the
 * SDK answers asynchronously.
 */
public class JPushUPSManager {
    private static final String TAG = "JPushUPSManager";
    private static final String PREFS = "jpush_ups_stub";
    private static final String KEY_TOKEN = "token";

    public static void registerToken(Context context, String appKey, String appId, String appSecret,
                                     UPSRegisterCallBack callBack) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        Log.i(TAG, "registerToken appKey=" + appKey + " token=" + token);
        TokenResult result = new TokenResult(token, 0);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onResult(result));
    }
}
