package com.rensaza.basemodule.webkit;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import timber.log.Timber;

/**
 * The bridge's client plus local files for the page: the handlers hand paths to the page as
 * gtemp://<absolute path> (temporary) and gfile://<absolute path> (saved), which are read from
 * disk here. The offline package itself is loaded as file:// and needs nothing.
 */
public class OffLineClient extends BridgeWebViewClient {

    public OffLineClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri != null && ("gtemp".equals(uri.getScheme()) || "gfile".equals(uri.getScheme()))) {
            File file = new File(uri.getPath());
            String name = file.getName();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            try {
                return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, null, new FileInputStream(file));
            } catch (FileNotFoundException e) {
                Timber.i("shouldInterceptRequest()::file not found=%s", file.getPath());
                return new WebResourceResponse("text/plain", null, 404, "Not Found", null, null);
            }
        }
        return super.shouldInterceptRequest(webView, request);
    }
}
