// Stand-in for JsBridge's BridgeWebView (the fork on Tencent X5): pages call native handlers by name and get
// their answers; native calls the page. Both ways go through loadUrl("javascript:...") on the main thread.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page to native: {@link #JS_BRIDGE} (injected by {@link BridgeWebViewClient#onPageFinished}) gives the page
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)}; it navigates a hidden iframe to
 * {@link #MESSAGE_URL} + the URI-encoded message, which the client hands to {@link #handlePageMessage}.
 * A message is JSON: {@code {"handlerName","data","callbackId"}} for a call (no callbackId: no answer wanted),
 * {@code {"responseId","responseData"}} for the page's answer to {@link #callHandler}.
 * <p>
 * Native to page: {@code loadUrl(TO_PAGE + <message JSON> + ");")}, the JSON of the same two shapes, with every
 * {@code %} written {@code %25} because a javascript: URL is percent-decoded. Under Robolectric X5 falls back
 * to the system WebView ({@code getView()}), whose shadow keeps the last loaded URL.
 */
public class BridgeWebView extends WebView {

    public static final String MESSAGE_URL = "yy://message/";
    public static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";

    /** The page side; defines nothing when the page already has it. */
    static final String JS_BRIDGE = "(function(){if(window.WebViewJavascriptBridge)return;var hs={},cbs={},n=0;"
            + "function send(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(m));document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f)},0)}"
            + "var b=window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,h){hs[name]=h},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:typeof data=='string'?data:JSON.stringify(data)};"
            + "if(cb){m.callbackId='cb_'+(++n)+'_'+Date.now();cbs[m.callbackId]=cb}send(m)},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var c=cbs[m.responseId];delete cbs[m.responseId];"
            + "if(c)c(m.responseData);return}var h=hs[m.handlerName],id=m.callbackId;"
            + "if(h)h(m.data,function(d){if(id)send({responseId:id,responseData:d})})}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=b;"
            + "document.dispatchEvent(e)})();";

    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages to the page held until the page side exists; null from then on. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public boolean isEmptyHandler() {
        return messageHandlers.isEmpty();
    }

    /** Calls the page's handler; its answer comes back to callBack (may be null). Any thread. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        runOnMain(() -> {
            String callbackId = null;
            if (callBack != null) {
                callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.uptimeMillis();
                responseCallbacks.put(callbackId, callBack);
            }
            sendToPage(json("handlerName", handlerName, "data", data, "callbackId", callbackId));
        });
    }

    /** A page message as the page side delivers it (the JSON after {@link #MESSAGE_URL}, decoded). */
    public void handlePageMessage(String message) {
        pageReady();
        JSONObject m;
        try {
            m = new JSONObject(message);
        } catch (JSONException e) {
            Log.w(TAG, "bad page message " + message);
            return;
        }
        String responseId = m.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.optString("responseData", null));
            }
            return;
        }
        String handlerName = m.optString("handlerName", null);
        String callbackId = m.optString("callbackId", null);
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "no handler for " + handlerName);
            return;
        }
        handler.handler(handlerName, m.optString("data", null), data -> {
            if (callbackId != null) {
                runOnMain(() -> sendToPage(json("responseId", callbackId, "responseData", data)));
            }
        });
    }

    /** Called by the client when a page URL is caught; true when it was a bridge message. */
    boolean handleUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_URL)) {
            return false;
        }
        handlePageMessage(Uri.decode(url.substring(MESSAGE_URL.length())));
        return true;
    }

    /** The page side is there (injected, or the page just spoke): what waited goes out. */
    void pageReady() {
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String message : waiting) {
                sendToPage(message);
            }
        }
    }

    private void sendToPage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            loadUrl(TO_PAGE + message.replace("%", "%25") + ");");
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** {"k":"v",...} of string pairs, null values left out. */
    private static String json(String... pairs) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                b.append(b.length() > 1 ? "," : "").append(JSONObject.quote(pairs[i])).append(':')
                        .append(JSONObject.quote(pairs[i + 1]));
            }
        }
        return b.append('}').toString();
    }
}
