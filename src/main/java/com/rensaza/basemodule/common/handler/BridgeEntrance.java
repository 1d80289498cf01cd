/*
 * Builds the whole set of bridge handlers for one page, and they all share the single Config
 * created with this object. Because of that, the page's config call unlocks every handler at once.
 * Only the route handler is kept, so that setOpenNativeInterface can reach it after registration.
 */
package com.rensaza.basemodule.common.handler;

import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rensaza.basemodule.common.OpenNativeInterface;

public class BridgeEntrance {
    private Config config;
    private RouteBridgeHandler routeBridgeHandler;

    public BridgeEntrance() {
        config = new Config();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Each handler registers its names on bridgeWebView and observes the activity's lifecycle.
     * This must run before setOpenNativeInterface, which uses routeBridgeHandler.
     */
    public void registerHandler(FragmentActivity activity, BridgeWebView bridgeWebView) {
        new ConfigBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new PageBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new MediaBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new OpenInterfaceBridgeHandler(activity, bridgeWebView, config).registerHandler();
        routeBridgeHandler = new RouteBridgeHandler(activity, bridgeWebView, config);
        routeBridgeHandler.registerHandler();
        new DataCacheBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new DeviceBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new ThirdBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new LocationBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new NetworkBridgeHandler(activity, bridgeWebView, config).registerHandler();
        new FileBridgeHandler(activity, bridgeWebView, config).registerHandler();
    }

    public void setOpenNativeInterface(OpenNativeInterface openNativeInterface) {
        // routeBridgeHandler is null until registerHandler has run.
        routeBridgeHandler.setOpenNativeInterface(openNativeInterface);
    }

    /**
     * A handler built with getConfig() shares the same config gate and debug flag as the built-in
     * handlers.
     */
    public void registerOtherHandler(BaseBridgeHandler bridgeHandler) {
        bridgeHandler.registerHandler();
    }
}
