package cn.wildfirechat.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HwPushService extends HmsMessageService {


    public static final String TAG = "HuaweiPushRevicer";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Empty tokens return early; nothing else is done with the token in this method.
        if (TextUtils.isEmpty(s)) {
            return;
        }

    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d("HMS", "receiveMessage");
    }

}
