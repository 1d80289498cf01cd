package com.rensaza.g;

import static com.rensaza.g.AppTestSupport.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rensaza.basemodule.common.activity.BaseGatewayFragment;
import com.rensaza.g.module.main.ui.MainActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A web tab as the app builds it: the main screen with one web entry in its navigation, and the
 * page's side of the bridge: a message goes into the tab's BridgeWebView as the page-side script
 * delivers it, and what the bridge sends back to the page is read from the URLs the WebView loads.
 * Tests using it run with {@code @Config(shadows = PageShadow.class)}.
 */
public class PageHarness {
    public static final String PAGE = "http://127.0.0.1:44480/page.html";
    public final MockWebServer server;
    public final MainActivity activity;
    public final BaseGatewayFragment tab;
    public final BridgeWebView web;
    private int callbacks;

    /** Extra answers of the backend (path to data) come on top of the navigation with one web tab. */
    public PageHarness(Map<String, String> backend) throws IOException {
        PageShadow.LOADED.clear();
        Map<String, String> data = new HashMap<>(backend);
        data.put("/app/navigation", "[{\"appId\":\"PAGE\",\"appType\":3,\"appUrl\":\"" + PAGE + "\",\"name\":\"页面\"}]");
        data.putIfAbsent("/agent/app/version", "{\"updateType\":\"NONE\"}");
        server = AppTestSupport.backend(data);
        AppTestSupport.putPref("agent_id", "A1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseGatewayFragment[] found = new BaseGatewayFragment[1];
        runUntil(() -> (found[0] = (BaseGatewayFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseGatewayFragment && ((BaseGatewayFragment) f).webView != null)
                .findFirst().orElse(null)) != null, 10000);
        tab = found[0];
        web = tab.webView;
    }

    public static PageHarness ready(Map<String, String> backend) throws IOException {
        PageHarness page = new PageHarness(backend);
        page.send("config", "{\"appId\":\"PAGE\"}");
        return page;
    }

    /** Sends the page's call without waiting; returns its callback id. */
    public String send(String handlerName, String data) {
        String callbackId = "cb_" + (++callbacks);
        try {
            web.handlePageMessage(new JSONObject().put("handlerName", handlerName).put("data", data)
                    .put("callbackId", callbackId).toString());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        return callbackId;
    }

    /** The page's call and the answer its callback gets. */
    public String call(String handlerName, String data) {
        return answer(send(handlerName, data), 10000);
    }

    /** Waits for the answer to a callback id and returns its responseData. */
    public String answer(String callbackId, long timeoutMs) {
        JSONObject[] reply = new JSONObject[1];
        runUntil(() -> (reply[0] = find("responseId", callbackId)) != null, timeoutMs);
        return reply[0].optString("responseData", null);
    }

    /** Waits for a native-to-page call by handler name and returns its data. */
    public String event(String handlerName, long timeoutMs) {
        JSONObject[] message = new JSONObject[1];
        runUntil(() -> (message[0] = find("handlerName", handlerName)) != null, timeoutMs);
        return message[0].optString("data", null);
    }

    private JSONObject find(String key, String value) {
        for (String url : PageShadow.LOADED) {
            if (url.startsWith(BridgeWebView.TO_PAGE)) {
                try {
                    String json = url.substring(BridgeWebView.TO_PAGE.length(), url.length() - 2).replace("%25", "%");
                    JSONObject message = new JSONObject(json);
                    if (value.equals(message.optString(key))) {
                        return message;
                    }
                } catch (org.json.JSONException ignored) {
                    // not a bridge message
                }
            }
        }
        return null;
    }

    public void close() throws IOException {
        server.shutdown();
    }
}
