/*
 * Sends the device's push token and push type to the app server, or parks them in shared
 * preferences when no user token is stored yet. It shares ThirdPartyPushService's preferences
 * file, reading "user_token" for the Authorization header and "app_main_host" as the base address.
 * The POST runs on a new thread, so uploadToken returns at once and reports no outcome; any
 * failure ends only that thread's work.
 */
package cn.wildfirechat.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadToken {


    /**
     * Private constructor; the class is used only through its static method.
     */
    private UploadToken() {
    }

    public static void uploadToken(final Context context, final String deviceToken, final int imPushType) {
        final SharedPreferences settings = context.getSharedPreferences(ThirdPartyPushService.SHARED_PREFS_DORAEMON, Context.MODE_PRIVATE);
        final String accessToken = settings.getString("user_token", "");
        // A push type of -1 is rejected before anything is stored or sent.
        if (imPushType == -1) {
            return;
        }
        // No user token yet: only store the device token and push type
        if (TextUtils.isEmpty(accessToken)) {
            // Without a user token the values wait under "im_device_token" and "im_push_type";
            // nothing in this class reads them back.
            settings.edit().putString("im_device_token", deviceToken).apply();
            settings.edit().putInt("im_push_type", imPushType).apply();
            return;
        }
        final Thread thread = new Thread(() -> {
            Log.e("UploadToken", "deviceToken = " + deviceToken + " pushType = " + imPushType);
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            JSONObject jsonObject = new JSONObject();
            String mes = "";
            try {
                jsonObject.put("pushType", imPushType);
                jsonObject.put("deviceToken", deviceToken);
                jsonObject.put("platform", 2);
                // If a put failed, mes stays empty and an empty body is still posted.
                mes = jsonObject.toString();
            } catch (JSONException e) {
            }
            try {
                String appMainHost = settings.getString("app_main_host", "https://server.example/console");
                // The path is appended directly, so a stored host ending in "/" yields
                // "//app/push".
                String address = appMainHost + "/app/push";
                URL url = new URL(address);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // Eight-second limits apply to connecting and to each read.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Authorization", accessToken);
                // Must be true before getOutputStream so the request carries the JSON body.
                connection.setDoOutput(true);
                connection.connect();
                final PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.write(mes);
                writer.flush();
                writer.close();
                // For an error status such as 401 this throws, the catch below swallows it, and no
                // response is logged.
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                Log.i("UploadToken", response.toString());
            } catch (Exception e) {
            } finally {
                // Runs after success or failure; the null checks cover failures before the reader
                // or connection was assigned.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        thread.start();

    }

}
