package com.rensaza.g;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL a WebView is told to load, so a test reads all the bridge sent to the page. */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    public static final List<String> LOADED = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        LOADED.add(url);
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        LOADED.add(url);
        super.loadUrl(url, headers);
    }
}
