package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng Share's WXCallbackActivity, which WeChat opens with the result of a share or
 * login. No WeChat SDK answer arrives on this machine, so it only closes itself.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
