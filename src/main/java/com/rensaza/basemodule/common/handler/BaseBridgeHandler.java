/*
 * Base class for the native handlers that a JavaScript page calls through a BridgeWebView. The
 * bridge calls handler() for each name a subclass registered on this instance. Until the page has
 * sent the config message, handler() drops every other name; after that it passes them to
 * inheritHandler, which subclasses override. Each instance observes its activity's lifecycle, and
 * on destroy it dismisses its loading dialog and releases the view and activity. All handlers
 * share one Config object and use the helpers at the end to reply in the common code/msg form.
 */
package com.rensaza.basemodule.common.handler;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.base.LoadingDialog;
import com.rensaza.basemodule.utils.JsonUtil;
import com.rensaza.basemodule.utils.SPManagerDefault;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BaseBridgeHandler implements BridgeHandler, LifecycleObserver {
    public static final String MSG_DATA_E = "数据异常 ";
    public static final String WEB_CONFIG = "config";
    public static final String G_TEMP = "gtemp:///";
    public static final String GTEMP_LOCAL = "gtemp://";
    public static final String SUCCESSFUL = " successful";
    public static final String FAILURE = " failure";
    /**
     * Set by showLoading, which replaces any earlier reference; onDestroy dismisses whichever
     * dialog is current.
     */
    public LoadingDialog loadingDialog;
    /**
     * onDestroy sets this and mActivity to null, so code that may run after it must check one of
     * them first.
     */
    public BridgeWebView bridgeWebView;
    /**
     * Shared with every handler that the same BridgeEntrance builds, so a config message handled
     * by one of them unlocks all of them.
     */
    public Config config;
    public FragmentActivity mActivity;

    /**
     * Registers with the activity's Lifecycle so the annotated methods below run on its events;
     * the FragmentActivity overload does the same.
     */
    public BaseBridgeHandler(AppCompatActivity activity, BridgeWebView bridgeWebView, Config config) {
        this.bridgeWebView = bridgeWebView;
        this.mActivity = activity;
        this.config = config;
        activity.getLifecycle().addObserver(this);
    }

    public BaseBridgeHandler(FragmentActivity activity, BridgeWebView bridgeWebView, Config config) {
        this.bridgeWebView = bridgeWebView;
        this.mActivity = activity;
        this.config = config;
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Does nothing here; subclasses override it to register their handler names on bridgeWebView,
     * with this instance as the handler.
     */
    public void registerHandler() {
    }

    /**
     * Entry point for every bridge call routed to this instance. Until config.haveConfig is true,
     * any name other than config returns without invoking function, so the page gets no reply.
     */
    @Override
    public void handler(String handlerName, String data, CallBackFunction function) {
        Timber.i("handlerName =  " + handlerName + " handler data = " + data);
        if (!config.haveConfig && !handlerName.equals(WEB_CONFIG)) {
            Timber.i("return handler name = " + handlerName);
            return;
        }

        switch (handlerName) {
            case WEB_CONFIG:
                Timber.i("WEB_CONFIG " + data);
                try {
                    // optBoolean and optString give false and an empty string for missing fields,
                    // so an empty object {} still completes configuration.
                    JSONObject jsonObject = new JSONObject(data);
                    config.debug = jsonObject.optBoolean("debug");
                    config.appId = jsonObject.optString("appId");
                    // Returning here leaves haveConfig false, so later calls stay blocked.
                    if (bridgeWebView == null) {
                        return;
                    }
                    // Signals readiness to the page; the callback of the config call itself is not
                    // invoked in this branch.
                    bridgeWebView.callHandler("gJSBridgeReady", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    // Set only after the ready signal is sent; a parse failure jumps past it.
                    config.haveConfig = true;
                } catch (JSONException e) {
                    // Reached when data is not a JSON object, for example "abc"; haveConfig keeps
                    // its previous value.
                    bridgeWebView.callHandler("gJSBridgeError", e.getMessage(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
                break;

            default:
                // Every name other than config goes to the subclass, so inheritHandler never
                // receives config from here.
                inheritHandler(handlerName, data, function);
                break;
        }
    }

    public void inheritHandler(String handlerName, String data, CallBackFunction function) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Dialogs in config.dialogList are only counted here, not dismissed.
        Timber.i("alert dialog size = " + config.dialogList.size());
        try {
            // Any exception thrown while dismissing is caught and logged, so the references below
            // are still cleared.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            Timber.i("关闭dialog 异常");
        }
        // Background threads in subclasses test mActivity for null to see that this teardown has
        // happened.
        if (bridgeWebView != null) {
            bridgeWebView.removeAllViews();
            mActivity = null;
            bridgeWebView = null;
        }
    }

    /**
     * Puts url into the intent as the "url" extra; it needs mActivity, so it must not be called
     * after onDestroy.
     */
    public void nativStart(Intent intent, String url) {
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    /**
     * Logging is on when either the page's debug flag or the stored enable_debug preference
     * written by ConfigBridgeHandler is true. The message goes to the page's gJSBridgeLog handler
     * with a millisecond timestamp and no callback.
     */
    public void consoleLog(String msg) {
        if (config.debug ||
                SPManagerDefault.getInstance().getBoolean("enable_debug", false)
        ) {
            if (bridgeWebView == null)
                return;
            Timber.i(msg);
            bridgeWebView.callHandler(
                    "gJSBridgeLog",
                    "time = " + System.currentTimeMillis() + " msg = " + msg,
                    null
            );
        }
    }

    /**
     * mask=true passes false to setCancelTouchOutSide; the new dialog replaces the stored
     * reference.
     */
    public void showLoading(boolean mask, boolean cancelEnable) {
        loadingDialog = new LoadingDialog.Builder(mActivity).setCancelEnable(cancelEnable)
                .setCancelTouchOutSide(!mask).create();
        loadingDialog.show();
    }

    /**
     * Success replies carry code 0 and error replies -1, the same codes DataCacheBridgeHandler
     * uses in the replies it builds itself.
     */
    public void buildSuccessMsg(CallBackFunction function, String msg) {
        function.onCallBack(JsonUtil.buildMsg(0, msg));
    }

    public void buildErrorMsg(CallBackFunction function, String msg) {
        function.onCallBack(JsonUtil.buildMsg(-1, msg));
    }
}
