package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for MiPush's MiPushClient. registerPush does not reach Xiaomi: the regId is made on this
 * machine (a random UUID, kept for the install) and its "register" result is broadcast to the
 * app's PushMessageReceiver, as the MiPush service would deliver it.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_stub", Context.MODE_PRIVATE);
        String regId = prefs.getString(appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appId, regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }
}
