/*
 * Umeng message handler that PushHelper installs after registration. Custom messages go to the
 * superclass, and then a click is recorded for them on the main thread. Notifications are built by
 * the superclass unchanged, with only a log line added.
 */
package cn.wildfirechat.push.umeng;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class UMessageHandler extends UmengMessageHandler {


    private static final String TAG = "UMessageHandler";

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        Log.i(TAG, "[dealWithCustomMessage] " + msg.getRaw().toString());
        super.dealWithCustomMessage(context, msg);

        // Posting to a Handler on the main looper runs the tracking call on the main thread, after
        // this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //用来统计用户对消息的点击行为
                UTrack.getInstance(context).trackMsgClick(msg);
            }
        });
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Log.i(TAG, "[onCommandResult] " + msg.getRaw().toString());
        return super.getNotification(context, msg);
    }

}
