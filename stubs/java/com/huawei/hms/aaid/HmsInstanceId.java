package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for HMS's HmsInstanceId. getToken does not reach Huawei: the token is made on this
 * machine (a random UUID, kept for the install), as the SDK would hand one back for the app id.
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        SharedPreferences prefs = context.getSharedPreferences("hms_push_stub", Context.MODE_PRIVATE);
        String token = prefs.getString(appId + scope, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(appId + scope, token).apply();
        }
        return token;
    }
}
