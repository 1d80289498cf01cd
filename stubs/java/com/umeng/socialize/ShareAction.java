package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Stand-in for Umeng Share's ShareAction. There is no Umeng Share SDK and no platform SDK here:
 * the share goes to the target app as a plain-text ACTION_SEND. If that app is not installed (as on
 * this machine, which has no WeChat, QQ or Weibo) the listener gets onStart then onError;
 * otherwise the app is opened and the listener gets onStart then onResult.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null) {
            Log.w(TAG, "share: no platform set");
            return;
        }
        listener.onStart(platform);
        String body = media == null ? text : text == null ? media.toText() : text + "\n" + media.toText();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.getPackageName())
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, body);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(platform, new IllegalStateException("没有安装" + platform.getName() + "客户端"));
            return;
        }
        activity.startActivity(intent);
        listener.onResult(platform);
    }
}
