/*
 * Sends named analytics events through the Sensors Analytics SDK. Each public helper builds a
 * JSONObject of event-specific keys and passes it to trackEvent with isFromH5 false, so events
 * from these helpers carry $source 2. trackEvent first registers a dynamic super-properties
 * provider and then calls track on the shared SDK instance. If any put throws JSONException, the
 * stack trace is printed and the event is not sent, because the trackEvent call sits inside the
 * same try block.
 */
package com.rensaza.basemodule.utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataUtils {

    /**
     * Event names handed to track; trackEvent can also be called with them directly.
     */
    public static final String OPEN_WEB_VIEW = "open_web_view";
    public static final String OPEN_WEB_VIEW_ERROR = "open_web_view_error";
    public static final String DOWNLOAD_H5 = "download_h5";
    public static final String DOWNLOAD_ERROR = "download_error";
    public static final String UNZIP = "unzip";
    public static final String UNZIP_ERROR = "unzip_error";
    public static final String TAB_BAR_DID_SELECTED = "tab_bar_did_selected";
    public static final String SCAN_RESULT = "scan_result";
    public static final String URL_QUERY_HANDLE_ERROR = "url_query_handle_error";


    /**
     * Public entry point that also accepts H5-originated events: isFromH5 true yields {"$source":
     * 1}, false yields {"$source": 2}. The provider is registered before track so it is in place
     * when this event is sent; properties is handed to the SDK as given.
     */
    public static void trackEvent(String eventName, JSONObject properties, final boolean isFromH5) {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SensorsDataDynamicSuperProperties() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                JSONObject json = new JSONObject();
                try {
                    // The ternary boxes an int, so put stores a number, not a string; a
                    // JSONException here is printed and the empty object is returned.
                    json.put("$source", (isFromH5 ? 1 : 2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        });
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * 原生打开H5页面 open_web_view
     * 参数：url
     *
     * @param url
     */
    public static void openWebView(String url) {
        JSONObject properties = new JSONObject();
        try {
            // A null url leaves the key out rather than failing, since org.json put removes a key
            // whose value is null.
            properties.put("url", url);
            trackEvent(OPEN_WEB_VIEW, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 原生打开h5界面时的错误信息 open_web_view_error
     * 参数：url
     * 参数：本地文件路径 local_file_path
     * 参数：错误信息 error_msg
     * 参数：错误码 code
     *
     * @param url
     * @param filepath
     * @param errorMsg
     * @param code
     */
    public static void openWebViewError(String url, String filepath, String errorMsg, int code) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("url", url);
            properties.put("local_file_path", filepath);
            properties.put("error_msg", errorMsg);
            // code goes in as an int; error_msg and local_file_path drop out of the event if null.
            properties.put("code", code);
            trackEvent(OPEN_WEB_VIEW_ERROR, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载H5资源包 download_h5
     * 参数：appId h5_app_id
     * 参数：文件大小 file_size
     * 参数：下载时间 download_time
     *
     * @param h5AppId
     * @param fileSize
     * @param downloadTime
     */
    public static void downloadH5(String h5AppId, long fileSize, long downloadTime) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("h5_app_id", h5AppId);
            properties.put("file_size", fileSize);
            // Dividing by 1000.0 rather than 1000 keeps the fraction: downloadTime 2500 is sent as
            // 2.5, and 999 as 0.999.
            properties.put("download_time", downloadTime / 1000.0);
            trackEvent(DOWNLOAD_H5, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源下载时的错误信息 download_error
     * 参数：错误码 code
     * 参数：错误文案 error_msg
     *
     * @param code
     * @param errorMsg
     */
    public static void downloadError(int code, String errorMsg) {
        JSONObject properties = new JSONObject();
        try {
            // Same code and error_msg keys as openWebViewError, without url or path.
            properties.put("code", code);
            properties.put("error_msg", errorMsg);
            trackEvent(DOWNLOAD_ERROR, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压H5资源包 unzip
     * 参数：appId h5_app_id
     * 参数：文件大小 file_size
     * 参数：解压时间 unzip_time
     *
     * @param h5AppId
     * @param fileSize
     * @param unzipTime
     */
    public static void unzip(String h5AppId, long fileSize, long unzipTime) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("h5_app_id", h5AppId);
            properties.put("file_size", fileSize);
            // Same scaling as download_time: unzipTime 1500 becomes 1.5.
            properties.put("unzip_time", unzipTime / 1000.0);
            trackEvent(UNZIP, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压失败时的错误信息 unzip_error
     * 参数：错误码 code
     * 参数：错误文案 error_msg
     */
    public static void unzipError() {
        JSONObject properties = new JSONObject();
        try {
            // Takes no arguments: every unzip_error event carries this fixed code and message, so
            // causes cannot be told apart from the event alone.
            properties.put("code", 10003);
            properties.put("error_msg", "解压失败");
            trackEvent(UNZIP_ERROR, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * tabbar 切换时事件 tab_bar_did_selected
     * 参数：被点击的tab Index index
     *
     * @param index
     */
    public static void tabBarSelected(int index) {
        JSONObject properties = new JSONObject();
        try {
            // index is sent exactly as passed; no range check is made.
            properties.put("index", index);
            trackEvent(TAB_BAR_DID_SELECTED, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描页面扫描结果 scan_result
     * 参数：扫描结果 result
     *
     * @param result
     */
    public static void scanResult(String result) {
        JSONObject properties = new JSONObject();
        try {
            // The raw scan text is sent unchanged.
            properties.put("result", result);
            trackEvent(SCAN_RESULT, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理H5打开原生界面时的url上报有异常时上报 url_query_handle_error
     * 参数：当前界面的url current_url
     * 参数：带有URLQuery的url app_url
     *
     * @param currentUrl
     * @param appUrl
     */
    public static void urlQueryHandleError(String currentUrl, String appUrl) {
        JSONObject properties = new JSONObject();
        try {
            // Both URLs are sent as given so the pair can be matched in the analytics data.
            properties.put("current_url", currentUrl);
            properties.put("app_url", appUrl);
            trackEvent(URL_QUERY_HANDLE_ERROR, properties, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
