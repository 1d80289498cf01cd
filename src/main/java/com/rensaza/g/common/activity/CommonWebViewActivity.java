package com.rensaza.g.common.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensaza.basemodule.common.activity.BaseCommonWebViewActivity;
import com.rensaza.basemodule.common.handler.BridgeEntrance;
import com.rensaza.g.utils.OpenNativeImpl;

/**
 * Web page opened on top of the tabs (extras url and isFromSplash, read by the base), with the
 * app's native-open handler on its bridge as in GatewayFragment.
 */
@Route(path = "/app/CommonWebViewActivity")
public class CommonWebViewActivity extends BaseCommonWebViewActivity {

    @Override
    public void registerHandler(BridgeEntrance bridgeEntrance) {
        bridgeEntrance.setOpenNativeInterface(new OpenNativeImpl());
    }
}
