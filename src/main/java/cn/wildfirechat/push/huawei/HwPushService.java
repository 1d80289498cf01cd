package cn.wildfirechat.push.huawei;

import android.text.TextUtils;
import android.util.Log;

import cn.wildfirechat.push.ThirdPartyPushService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HwPushService extends HmsMessageService {


    public static final String TAG = "HuaweiPushRevicer";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Empty tokens return early; a new token is stored and announced like the one getToken gives.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ThirdPartyPushService.saveDeviceToken(this, token);

    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d("HMS", "receiveMessage");
    }

}
