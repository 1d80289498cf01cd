/*
 * Registers the config and setEnableDebug names. The base class handles config; setEnableDebug
 * stores a debug switch that consoleLog reads in every handler.
 */
package com.rensaza.basemodule.common.handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.utils.SPManagerDefault;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBridgeHandler extends BaseBridgeHandler {
    public static final String MSG_DATA_E = "数据异常 ";
    public static final String WEB_CONFIG = "config";
    public static final String SET_ENABLE_DEBUG = "setEnableDebug";

    public ConfigBridgeHandler(AppCompatActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    public ConfigBridgeHandler(FragmentActivity activity, BridgeWebView bridgeWebView, Config config) {
        super(activity, bridgeWebView, config);
    }

    @Override
    public void registerHandler() {
        // Registering config here lets the page's config call reach the base-class handler that
        // opens the gate.
        bridgeWebView.registerHandler(WEB_CONFIG, this);
        bridgeWebView.registerHandler(SET_ENABLE_DEBUG, this);
    }

    @Override
    public void inheritHandler(String handlerName, String data, CallBackFunction function) {
        // Runs only after config has completed, because the base handler drops calls made before
        // it.
        switch (handlerName) {
            case SET_ENABLE_DEBUG:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // has() is checked because optBoolean would turn a missing field into false:
                    // {} gets an error reply, while {"enableDebug":"true"} stores true, since
                    // optBoolean also accepts the string form.
                    if (!jsonObject.has("enableDebug")) {
                        buildErrorMsg(function, "enableDebug 为必填项");
                        return;
                    }
                    // Stored through SPManagerDefault under enable_debug, the key consoleLog
                    // reads, so it applies to all handlers regardless of config.debug.
                    SPManagerDefault.getInstance().putBoolean("enable_debug", jsonObject.optBoolean("enableDebug"));
                    buildSuccessMsg(function, handlerName + SUCCESSFUL);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when data is not valid JSON; the reply carries the parser's message
                    // after the data-error prefix.
                    buildErrorMsg(function, MSG_DATA_E + e.getMessage());
                }
                break;

            default:
                break;
        }

    }
}
