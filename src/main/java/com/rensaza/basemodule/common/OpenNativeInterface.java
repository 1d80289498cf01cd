/*
 * Contract through which the host app opens a native page for a named type from an H5 page.
 */
package com.rensaza.basemodule.common;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * 提供给主应用
 * 用于从H5跳转到原生页面
 */
public interface OpenNativeInterface {

     void onOpenNative(Activity activity, String type, JSONObject jsonObject, CallBackFunction function);
}
