/*
 * Starts Umeng push in two steps. preInit configures the ACCS client with the Umeng key and secret
 * under the tag "default" and pre-initializes UMConfigure. Outside the main process it then runs
 * init at once; in the main process, init is left for the caller. init finishes UMConfigure and
 * registers with PushAgent. On success, the callback saves the device token through
 * ThirdPartyPushService and installs the message and click handlers.
 */
package cn.wildfirechat.push.umeng;

import android.content.Context;
import android.util.Log;

import cn.wildfirechat.push.ThirdPartyPushService;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class PushHelper {
    private static final String TAG = "PushHelper";

    public static void preInit(Context context) {
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS key is the Umeng key with "umeng:" in front of it. An ACCS failure is
            // printed and does not stop the Umeng pre-initialization below.
            builder.setAppKey("umeng:" + PushConstants.APP_KEY);
            builder.setAppSecret(PushConstants.MESSAGE_SECRET);
            builder.setTag("default");
            ACCSClient.init(context,builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
        // 非主进程中直接完成初始化
        if (!isMainProcess(context)){
            init(context);
        }
    }
    public static void init(final Context context){
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);

        final PushAgent pushAgent = PushAgent.getInstance(context);
        Log.i(TAG, "register --> ");
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken --> " + deviceToken);
                ThirdPartyPushService.saveDeviceToken(context, deviceToken);
                // The handlers are installed only once a token arrives. If registration fails, no
                // custom message or click handlers are set.
                pushAgent.setMessageHandler(new UMessageHandler());
                pushAgent.setNotificationClickHandler(new UMNotificationClickHandler());
                pushAgent.setResourcePackageName("cn.wildfirechat.push");
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "u-push register failure：--> " + "code:" + errCode + ",desc:" + errDesc);
            }
        });
    }
    private static void registerDeviceChannel(Context context) {

        ALog.setPrintLog(true);
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }
}
