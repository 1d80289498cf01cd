/*
 * Handles taps on Umeng notifications. For an app launch, it passes the message's "extra" JSON
 * object, as a string, to ThirdPartyPushService and then lets the superclass launch the app. URL
 * and activity taps are only logged and passed on to the superclass. A custom action shows the
 * message's custom text in a toast.
 */
package cn.wildfirechat.push.umeng;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.wildfirechat.push.ThirdPartyPushService;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UMNotificationClickHandler extends UmengNotificationClickHandler {

    private static final String TAG = "UMessageHandler";

    @Override
    public void launchApp(Context context, UMessage msg) {
        Log.i(TAG, "launcheapp" + msg.getRaw().toString());
        JSONObject json = null;

        try {
            // If the raw message has no "extra" object, the JSONException is printed and nothing
            // is dispatched, but the app still launches.
            json = msg.getRaw().getJSONObject("extra");
            ThirdPartyPushService.dispatchThirdPush(context, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.launchApp(context, msg);
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        Log.i(TAG, "openUrl" + msg.getRaw().toString());
        super.openUrl(context, msg);
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        Log.i(TAG, "openActivity" + msg.getRaw().toString());
        super.openActivity(context, msg);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.i(TAG, "dealWithCustomAction" + msg.getRaw().toString());
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    }
}
