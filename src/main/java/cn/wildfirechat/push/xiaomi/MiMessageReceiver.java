/*
 * Bridges Xiaomi push SDK callbacks into the app's push layer. Pass-through payloads are parsed as
 * JSON into an AndroidPushMessage and handed to PushService. A clicked notification with a "url"
 * extra opens that address through ThirdPartyPushService, and a successful register result saves
 * the registration id as the device token. The m-prefixed fields hold the last message, target and
 * command results seen by the callbacks on this receiver instance.
 */
package cn.wildfirechat.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.wildfirechat.push.AndroidPushMessage;
import cn.wildfirechat.push.PushService;
import cn.wildfirechat.push.ThirdPartyPushService;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;

public class MiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mMessage;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        try {
            // A payload that is not valid JSON throws JSONException, which is swallowed; no push
            // is delivered for it, while the target bookkeeping below still runs.
            AndroidPushMessage androidPushMessage = AndroidPushMessage.messageFromJson(mMessage);
            PushService.didReceiveIMPushMessage(context, androidPushMessage, PushService.PushServiceType.Xiaomi);
        } catch (JSONException e) {

        }


        // Only the first non-empty target is recorded, checked in the order topic, alias, user
        // account; a message with both a topic and an alias updates only mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The extras map must exist and contain "url", otherwise the click does nothing.
        if(message != null && message.getExtra() != null && message.getExtra().containsKey("url")) {
            String url = message.getExtra().get("url");
            ThirdPartyPushService.startActionView(context, url);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arg = message.getCommandArguments();
        // A missing or short argument list gives null for the absent arguments rather than
        // throwing; a one-element list yields cmdArg2 = null.
        String cmdArg1 = ((arg != null && arg.size() > 0) ? arg.get(0) : null);
        String cmdArg2 = ((arg != null && arg.size() > 1) ? arg.get(1) : null);
        // Each branch stores its argument only when the result code is 0, so a failed command
        // leaves the previous value unchanged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arg = message.getCommandArguments();
        String cmdArg1 = ((arg != null && arg.size() > 0) ? arg.get(0) : null);
        String cmdArg2 = ((arg != null && arg.size() > 1) ? arg.get(1) : null);
        Log.i("register", "Receive: ");
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                // A non-zero result code saves nothing; on success the first argument is persisted
                // through ThirdPartyPushService.
                ThirdPartyPushService.saveDeviceToken(context, cmdArg1);
            }
        }

    }

}
