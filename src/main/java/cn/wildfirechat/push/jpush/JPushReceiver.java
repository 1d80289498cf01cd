/*
 * Receives JPush callbacks. Apart from the notification-opened callback, each one calls the
 * superclass and only logs. When a notification is opened, its extras go to the analytics tracker
 * and are then handed to PushService as push data. A command result with code 10000 carries a
 * vendor token and a platform number, which are turned into a name and logged but not saved.
 */
package cn.wildfirechat.push.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.wildfirechat.push.PushService;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class JPushReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPushService";
    private Intent intent;


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.e(TAG, "onMessage");

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
        String deviceToken;
        // Only command 10000 with a non-null extra bundle is read. The bundle's "token" and
        // "platform" keys give the token and the platform number.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            deviceToken = cmdMessage.extra.getString("token");
            int platform = cmdMessage.extra.getInt("platform");
            String platformName = "unkown";
            // Maps the platform number to a display name that is used only in the log. For
            // example, 2 gives 华为, while 7 and any other unlisted number give "unkown".
            switch (platform) {
                case 1:
                    platformName = "小米";
                    break;
                case 2:
                    platformName = "华为";
                    break;
                case 3:
                    platformName = "魅族";
                    break;
                case 4:
                    platformName = "OPPO";
                    break;
                case 5:
                    platformName = "VIVO";
                    break;
                case 6:
                    platformName = "ASUS";
                    break;
                case 8:
                    platformName = "FCM";
                    break;
                default:
                    platformName = "unkown";

            }
            Log.e(TAG, "获取到 " + platformName + " 的token:" + deviceToken);
        }
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.e(TAG, "onConnected");
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.e(TAG, "onRegister" + registrationId);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i("bieming", "bieming:" +jPushMessage.getAlias());
        super.onAliasOperatorResult(context, jPushMessage);
        Log.e(TAG, jPushMessage.toString());
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.e(TAG, notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        if (context != null) {
            if (notificationMessage != null) {
                // Reports the open to the analytics SDK with the extras, title and content,
                // passing null as the last argument.
                PushAutoTrackHelper.trackJPushAppOpenNotification(notificationMessage.notificationExtras, notificationMessage.notificationTitle, notificationMessage.notificationContent, null);
            }
        }
        Log.e(TAG, notificationMessage.notificationExtras);
        // Passes the raw extras string to PushService.didReceivePushMessageData. This is the only
        // point in this receiver where push content leaves for the rest of the app.
        PushService.didReceivePushMessageData(context, notificationMessage.notificationExtras);
    }
}
