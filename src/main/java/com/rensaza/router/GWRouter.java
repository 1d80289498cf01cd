/*
 * Converts a URI string or Uri into an ARouter navigation. The scheme and authority must match one
 * of two known pairs, and the path must have a mapping in RouterMapping. The mapped target is
 * opened with every query parameter copied as a string extra and a right-to-left slide transition;
 * register writes path pairs into RouterMapping.mAllowPath.
 */
package com.rensaza.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensaza.grouter.R;

import java.util.Set;

public class GWRouter {

  /**
   * Private so the class is never instantiated; every member is static.
   */
  private GWRouter() {

  }

  public static void toUri(Context context, String uriStr) {
    if (TextUtils.isEmpty(uriStr)) {
      return;
    }
    toUri(context, Uri.parse(uriStr));
  }

  public static void toUri(Context context, Uri uri) {
    if (uri == null) {
      return;
    }
    String scheme = uri.getScheme();
    String authority = uri.getAuthority();
    String path = uri.getPath();
    // Any missing part stops routing silently; for example, a bare string like "home" parses with
    // no scheme.
    if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || TextUtils.isEmpty(path)) {
      return;
    }
    if (scheme.equals(RouterHub.SCHEME.GW) && authority.equals(RouterHub.AUTHORITY.G1COM)) {
      // An unmapped path, or one mapped to an empty target, is dropped without navigating.
      if (RouterMapping.hasPath(path)) {
        String realPath = RouterMapping.getPath(path);
        if (!TextUtils.isEmpty(realPath)) {
          toARouter(context, uri, realPath);
        }
      }
    }
    if (scheme.equals(RouterHub.SCHEME.G_FRAMEWORK) && authority
        .equals(RouterHub.AUTHORITY.RENSAZA_COM)) {
      if (RouterMapping.hasPath(path)) {
        String realPath = RouterMapping.getPath(path);
        if (!TextUtils.isEmpty(realPath)) {
          toARouter(context, uri, realPath);
        }
      }
    }
  }

  public static void toARouter(Context context, Uri uri, String path) {
    Postcard postcard = ARouter.getInstance().build(path);
    Bundle bundle = new Bundle();
    Set<String> keys = uri.getQueryParameterNames();
    // Values stay strings, so "?id=5" yields extra "id" = "5"; for a repeated key,
    // getQueryParameter keeps only the first value.
    for (String key : keys) {
      String value = uri.getQueryParameter(key);
      bundle.putString(key, value);
    }
    postcard.with(bundle);
    postcard.withTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    postcard.navigation(context);
  }

  public static void register(String path, String targetPath) {
    RouterMapping.mAllowPath.put(path, targetPath);
  }
}
