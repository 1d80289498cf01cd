package com.rensaza.basemodule.common.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rensaza.basemodule.base.BaseControlCenter;
import com.rensaza.basemodule.common.service.WebSocketService;
import com.rensaza.basemodule.event.WebSocketEvent;
import com.rensaza.basemodule.utils.DownloadManager;
import com.rensaza.basemodule.utils.FileUtils;
import com.rensaza.basemodule.utils.toast.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Relies on BaseBridgeHandler for mActivity, bridgeWebView, config and the buildErrorMsg and
 * buildSuccessMsg replies used below.
 */
public class NetworkBridgeHandler extends BaseBridgeHandler {

    /**
     * Names the page passes to callHandler. Each one needs both a registration in registerHandler
     * and a case in inheritHandler to be served.
     */
    public static final String UPLOAD_FILE = "uploadFile";
    public static final String DOWNLOAD_FILE = "downloadFile";
    public static final String CONNECT_SOCKET = "connectSocket";
    public static final String CLOSE_SOCKET = "closeSocket";
    public static final String SEND_SOCKET_MESSAGE = "sendSocketMessage";

    /**
     * Both constructors only pass their arguments to the base class, so either activity type can
     * host the bridge.
     */
    public NetworkBridgeHandler(AppCompatActivity act, BridgeWebView bridgeWebView, Config config) {
        super(act, bridgeWebView, config);
    }

    public NetworkBridgeHandler(FragmentActivity act, BridgeWebView bridgeWebView, Config config) {
        super(act, bridgeWebView, config);
    }

    @Override
    public void registerHandler() {
        // One instance is registered under all five names, so inheritHandler has to tell the calls
        // apart by the action string alone.
        bridgeWebView.registerHandler(UPLOAD_FILE, this);
        bridgeWebView.registerHandler(DOWNLOAD_FILE, this);
        bridgeWebView.registerHandler(CONNECT_SOCKET, this);
        bridgeWebView.registerHandler(CLOSE_SOCKET, this);
        bridgeWebView.registerHandler(SEND_SOCKET_MESSAGE, this);
    }

    @Override
    public void inheritHandler(String action, String data, CallBackFunction function) {
        // The base class's handling runs first for every action, before this switch.
        super.inheritHandler(action, data, function);
        switch (action) {
            case UPLOAD_FILE:
                Timber.i(  "UPLOAD_FILE  data = %s", data);
                uploadFile(function, data);
                break;
            case DOWNLOAD_FILE:
                Timber.i(  "DOWNLOAD_FILE = data = %s", data);
                downloadFile(function, data);
                break;
            case CONNECT_SOCKET:
                try {
                    // The payload must be a JSON object string. A parse failure lands in the catch
                    // below, which only logs, so the page gets no reply.
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        buildErrorMsg(function, "url 为必填项");
                        return;
                    }
                    StringBuilder sb = new StringBuilder(url);
                    boolean compress = jsonObject.optBoolean("compress", false);
                    String path = jsonObject.optString("path");
                    JSONObject connectParams = jsonObject.optJSONObject("connectParams");
                    JSONObject header = jsonObject.optJSONObject("header");
                    // Falls back to 5 when "timeout" is missing or not numeric, and the value is
                    // passed to the service unchanged.
                    int timeoutSecond = jsonObject.optInt("timeout", 5);
                    if (!TextUtils.isEmpty(path)) {
                        sb.append(path);
                    }
                    if (connectParams != null) {
                        Iterator<String> keys = connectParams.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // The whole builder is searched, so a query already present in url or
                            // path makes even the first parameter join with "&".
                            if (sb.toString().contains("?")) {
                                sb.append("&");
                            } else {
                                sb.append("?");
                            }
                            sb.append(key);
                            sb.append("=");
                            sb.append(connectParams.get(key));
                        }
                    }
                    // The connection itself is made in WebSocketService. The success reply only
                    // confirms the Intent was sent; the socket's real opening arrives later as an
                    // onSocketOpen event.
                    Intent service = new Intent(mActivity, WebSocketService.class);
                    service.putExtra("type", WebSocketService.CONNECT_SOCKET);
                    service.putExtra("url", sb.toString());
                    service.putExtra("timeout", timeoutSecond);
                    if (header != null) {
                        service.putExtra("header", header.toString());
                    }
                    mActivity.startService(service);
                    buildSuccessMsg(function, action + " successful");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CLOSE_SOCKET:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString yields an empty string when "reason" is absent, so a close is
                    // still requested without a reason.
                    String reason = jsonObject.optString("reason");
                    Intent service = new Intent(mActivity, WebSocketService.class);
                    service.putExtra("type", WebSocketService.CLOSE_SOCKET);
                    service.putExtra("reason", reason);
                    mActivity.startService(service);
                    buildSuccessMsg(function, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SEND_SOCKET_MESSAGE:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String jsonData = jsonObject.optString("data");
                    // The value is read first, but presence is tested with has(), so {"data":""}
                    // is still sent while a missing key is rejected. optString turns non-string
                    // values into text, so {"data":{"k":1}} sends "{\"k\":1}".
                    if (!jsonObject.has("data")) {
                        buildErrorMsg(function, "data 为必填项");
                        return;
                    }
                    Intent service = new Intent(mActivity, WebSocketService.class);
                    service.putExtra("type", WebSocketService.SEND_MESSAGE);
                    service.putExtra("data", jsonData);
                    mActivity.startService(service);
                    buildSuccessMsg(function, action + " successful");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The "config" action reaches this branch silently. Any other unrecognised action
                // is logged and shown as a toast.
                if (!"config".equals(action)) {
                    Timber.i(  "操作异常: ");
                    ToastUtil.showToast("操作异常");
                }
                break;
        }
    }

    /**
     * Requires url and filePath; an empty name is passed on as is. The reply arrives
     * asynchronously from DownloadManager's callback, not from this method.
     */
    private void uploadFile(CallBackFunction function, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            String url = obj.optString("url");
            String filePath = obj.optString("filePath");
            String name = obj.optString("name");
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
                buildErrorMsg(function, "url, filePath, name为必填项");
                return;
            }
            String path = filePath.replace("gtemp://", "");
            JSONObject paramsObj = obj.optJSONObject("formData");
            JSONObject headerObj = obj.optJSONObject("header");
            // Both maps stay null when the page sends no formData or header. Values go through
            // optString, so a number 3 is sent as "3".
            Map<String, String> params = null;
            Map<String, String> header = null;
            if (paramsObj != null) {
                params = new HashMap<>();
                Iterator<String> paramsKeys = paramsObj.keys();
                while (paramsKeys.hasNext()) {
                    String key = paramsKeys.next();
                    params.put(key, paramsObj.optString(key));
                }
            }
            if (headerObj != null) {
                header = new HashMap<>();
                Iterator<String> headerKeys = headerObj.keys();
                while (headerKeys.hasNext()) {
                    String key = headerKeys.next();
                    header.put(key, headerObj.optString(key));
                }
            }
            // Each outcome is posted to the UI thread with runOnUiThread before the page is
            // answered. When mActivity is null the reply is dropped.
            DownloadManager.uploadFile(url, name, params, header, new File(path), new DownloadManager.UploadCallBack() {
                @Override
                public void onSuccess(int code, String url) {
                    Timber.i(  "url = " + url + " code = " + code);
                    if (mActivity == null) {
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject();
                                // Success replies carry "data" and statusCode, while failures
                                // carry "msg" and statusCode, so the page tells them apart by key.
                                obj.put("data", url);
                                obj.put("statusCode", code);
                                function.onCallBack(obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Progress is discarded here, so the page receives only the final result.
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFail(int errCode, String errorInfo) {
                    if (mActivity == null) {
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("msg", errorInfo);
                                obj.put("statusCode", errCode);
                                function.onCallBack(obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only url is required. The file is saved in the download directory FileUtils derives from
     * config.appId.
     */
    private void downloadFile(CallBackFunction function, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            String url = obj.optString("url");
            if (TextUtils.isEmpty(url)) {
                buildErrorMsg(function, "url 为必填项");
                return;
            }
            // Uri.decode turns percent escapes back into characters, so "a%20b.pdf" is requested
            // as "a b.pdf".
            DownloadManager.download(Uri.decode(url), FileUtils.getMoudelDownLoadFileDir(BaseControlCenter.getContext(), config.appId),
                    new DownloadManager.OnDownloadListener() {
                        @Override
                        public void onSuccess(int statusCode, File file) {
                            if (mActivity == null) {
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject resObj = new JSONObject();
                                        resObj.put("tempFilePath", "gtemp://" + file.getPath());
                                        resObj.put("statusCode", statusCode);
                                        function.onCallBack(resObj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFail(int statusCode, String msg) {
                            if (mActivity == null) {
                                return;
                            }
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("msg", msg);
                                        obj.put("statusCode", statusCode);
                                        function.onCallBack(obj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs on the main thread because of ThreadMode.MAIN, which the WebView calls below need.
     * Event types not matched by the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webSocketEvent(WebSocketEvent webSocketEvent) {
        if (webSocketEvent != null) {
            Timber.i(  "webSocketEvent type:%s", webSocketEvent.getType());
            switch (webSocketEvent.getType()) {
                case WebSocketService.SOCKET_OPEN:
                    // Open events carry no payload, and the page's replies to all four
                    // notifications are ignored.
                    bridgeWebView.callHandler("onSocketOpen", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    break;
                case WebSocketService.SOCKET_MESSAGE:
                    JSONObject messageJson = new JSONObject();
                    try {
                        // Messages are wrapped as {"data": message}. Errors below use "errMsg" and
                        // closes use "reason" for the same event text.
                        messageJson.put("data", webSocketEvent.getMessage());
                        bridgeWebView.callHandler("onSocketMessage", messageJson.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case WebSocketService.SOCKET_ERROR:
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("errMsg", webSocketEvent.getMessage());
                        bridgeWebView.callHandler("onSocketError", errorJson.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WebSocketService.SOCKET_CLOSE:
                    JSONObject closeJson = new JSONObject();
                    try {
                        closeJson.put("reason", webSocketEvent.getMessage());
                        bridgeWebView.callHandler("onSocketClose", closeJson.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Starts event delivery to webSocketEvent. EventBus rejects registering the same
        // subscriber twice, so onCreate must not run again before onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery, so EventBus no longer holds this handler and its activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
