package com.rensaza.g.common.activity;

import android.os.Bundle;

import com.rensaza.basemodule.common.activity.BaseGatewayFragment;
import com.rensaza.basemodule.common.handler.BridgeEntrance;
import com.rensaza.g.utils.OpenNativeImpl;

/**
 * One web tab of the main screen. The base fragment reads "url" and "type" from the arguments;
 * this subclass adds the app's native-open handler to the bridge.
 */
public class GatewayFragment extends BaseGatewayFragment {

    public static GatewayFragment getInstance(String url, int type) {
        GatewayFragment fragment = new GatewayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void registerHandler(BridgeEntrance bridgeEntrance) {
        // The page's openNative action reaches OpenNativeImpl only once it is set here.
        bridgeEntrance.setOpenNativeInterface(new OpenNativeImpl());
    }
}
