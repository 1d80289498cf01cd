/*
 * Applies a fixed set of Tencent X5 settings to a BridgeWebView: a user agent marked with the app
 * version, default caching, DOM storage, wide viewport with single-column layout, a transparent
 * background, no zoom, and file and content access.
 */
package com.rensaza.basemodule.utils;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewUtils {

    public static void buildSettings(BridgeWebView webView,String url){
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
        // Keeps the stock agent and appends " GFramework/" plus the version name.
        webSettings.setUserAgent(webSettings.getUserAgentString()+ " GFramework/"+ DeviceUtils.getVersionName(webView.getContext()));
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);//是否开启本地DOM存储
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote web debugging follows the app's debuggable flag, so it is on only in
            // debuggable builds.
            boolean debuggable = (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(debuggable);
        }

        // 设置背景色透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // 更多设置
        webSettings.setBuiltInZoomControls(false);
        // Zoom is off both by gesture and by on-screen controls.
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);
        // Lets pages load file and content URIs.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
    }
}
