/*
 * Registers the device with one of two push SDKs chosen by a string type, and turns push payloads
 * into a view intent. For the JPush type, the token from the asynchronous registration callback
 * goes first to an optional caller listener, then to saveDeviceToken. saveDeviceToken stores the
 * token in shared preferences and posts a RegisterSuccessEvent on the default EventBus. For the
 * Umeng type, key and secret are written into static PushConstants fields before the SDK is
 * started. dispatchThirdPush reads a "url" field from JSON extras and hands it to startActionView,
 * which wraps it in an encoded app-scheme link.
 */
package cn.wildfirechat.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.wildfirechat.push.event.RegisterSuccessEvent;
import cn.wildfirechat.push.umeng.PushConstants;
import cn.wildfirechat.push.umeng.PushHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyPushService {
    public static final String SHARED_PREFS_DORAEMON = "shared_prefs_doraemon";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String THIRD_JPUSH = "third_jpush";
    public static final String THIRD_UMENG = "third_umeng";
    public static final String TAG = "ThirdPartyPushService";

    /**
     * Overload with no listener; for JPush the token is still saved and broadcast.
     */
    public static void init(Context gContext, String pushType, String appKey, String messageSecret) {
        init(gContext, pushType, appKey, messageSecret, null);
    }

    public static void init(Context gContext, String pushType, String appKey, String messageSecret, RegisterInterface<String> registerInterface) {
        // Any other pushType, including null, does nothing; calling equals on the constant avoids
        // a NullPointerException for null.
        if (THIRD_JPUSH.equals(pushType)) {
            JPushInterface.setDebugMode(true);
            JPushUPSManager.registerToken(gContext, appKey, null, null, new UPSRegisterCallBack() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    Log.i(TAG, tokenResult.toString());
                    if (registerInterface != null) {
                        registerInterface.onReceiveRegisterResult(tokenResult.getToken());
                    }
                    // The listener runs before the token is saved, so a listener reading
                    // preferences at that moment still sees the previous token.
                    saveDeviceToken(gContext, tokenResult.getToken());
                }
            });

        } else if (THIRD_UMENG.equals(pushType)) {

            // Set on the calling thread before initPushSDK starts its thread, so these values are
            // in place when that thread begins.
            PushConstants.APP_KEY = appKey;
            PushConstants.MESSAGE_SECRET = messageSecret;
            initPushSDK(gContext);
        }
    }

    private static void initPushSDK(Context gContext) {
        // Only initialise the Umeng SDK in the main process, off the calling thread
        if (PushHelper.isMainProcess(gContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(gContext);
                }
            }).start();
        }
    }

    /**
     * Instance method, unlike the rest of the class, so a caller needs an object of this class to
     * stop JPush.
     */
    public void stopJPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static void dispatchThirdPush(Context context, String extraStr) {
        if (TextUtils.isEmpty(extraStr)) {
            return;
        }
        // Malformed JSON is ignored silently; optString returns an empty string when "url" is
        // absent, which the check below filters out.
        try {
            JSONObject jsonObject = new JSONObject(extraStr);
            String redirectUrl = jsonObject.optString("url");
            if (!TextUtils.isEmpty(redirectUrl)) {
                startActionView(context, redirectUrl);
            }
        } catch (JSONException e) {
        }
    }

    public static void startActionView(Context context, String originRedirectUrl) {
        if (TextUtils.isEmpty(originRedirectUrl)) {
            return;
        }
        // Uri.encode escapes everything but letters, digits and a few marks, so the whole original
        // URL stays inside the single url parameter; for example "a/b?x=1" becomes
        // "a%2Fb%3Fx%3D1".
        String redirectUrl = "gw://g1.com/app/webview?url=" + Uri.encode(originRedirectUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(redirectUrl));
        // Needed because the context may be a service or receiver; starting an activity from
        // outside an Activity without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void saveDeviceToken(Context context, String deviceToken) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(SHARED_PREFS_DORAEMON, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DEVICE_TOKEN, deviceToken);
        // apply writes to disk asynchronously, but the new value is already readable in memory
        // when the event below is posted.
        editor.apply();
        EventBus.getDefault().post(new RegisterSuccessEvent(deviceToken));
    }

    public interface RegisterInterface<T> {
        void onReceiveRegisterResult(T result);
    }
}
