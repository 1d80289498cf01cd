/*
 * Receives vivo push SDK callbacks: the content of a tapped notification goes to
 * PushService.dispatchPush, and the registration id is only logged.
 */
package cn.wildfirechat.push.vivo;

import android.content.Context;
import android.util.Log;

import cn.wildfirechat.push.PushService;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "PushMessageReceiverImpl";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null message is ignored, so dispatchPush is never called without content.
        if (msg != null) {
            PushService.dispatchPush(context, msg.getContent());
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d(TAG, "onReceiveRegId regId = " + regId);
    }
}
