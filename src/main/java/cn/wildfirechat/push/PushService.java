package cn.wildfirechat.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.huawei.hms.aaid.HmsInstanceId;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Vendor push (HMS or MiPush) next to ThirdPartyPushService's JPush and Umeng: registration hands
 * the token to ThirdPartyPushService.saveDeviceToken, and tapped pushes open their page the same
 * way.
 */
public class PushService {
    private static final String TAG = "PushService";
    private static final String CHANNEL_ID = "im_push";

    /**
     * The numbers are the pushType sent to the server with the token.
     */
    public static class PushServiceType {
        public static final int Xiaomi = 1;
        public static final int HMS = 2;
    }

    /**
     * The caller passes hwAppId only on Huawei and Honor devices; otherwise MiPush registers with
     * xmAppId and xmAppKey, and its regId arrives in MiMessageReceiver.onReceiveRegisterResult.
     */
    public static void init(Context context, String hwAppId, String xmAppId, String xmAppKey) {
        if (!TextUtils.isEmpty(hwAppId)) {
            // getToken blocks, so it must not run on the main thread.
            new Thread(() -> {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(hwAppId, "HCM");
                    Log.i(TAG, "hms token " + token);
                    if (!TextUtils.isEmpty(token)) {
                        ThirdPartyPushService.saveDeviceToken(context, token);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "hms getToken failed " + e.getMessage());
                }
            }).start();
        } else {
            MiPushClient.registerPush(context, xmAppId, xmAppKey);
        }
    }

    /**
     * A pass-through message is not shown by the vendor, so it is posted as a notification that
     * opens the app.
     */
    public static void didReceiveIMPushMessage(Context context, AndroidPushMessage pushMessage, int pushServiceType) {
        Log.i(TAG, "im push from " + pushServiceType + ": " + pushMessage.pushContent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(pushMessage.title)
                .setContentText(pushMessage.pushContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(CHANNEL_ID, (int) System.currentTimeMillis(), notification);
    }

    /**
     * Data of an opened notification: a JSON object whose "url" is opened.
     */
    public static void didReceivePushMessageData(Context context, String pushData) {
        dispatchPush(context, pushData);
    }

    public static void dispatchPush(Context context, String content) {
        ThirdPartyPushService.dispatchThirdPush(context, content);
    }
}
