/*
 * Merges the query parameters of two URLs and, depending on an app type code, either keeps the old
 * URL or rebuilds it with the merged query. jointPath parses both URLs and combines their
 * parameters in a map. jointQuery turns the map into a query string, and jointSplitUri assembles
 * the result.
 */
package com.rensaza.basemodule.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 离线包地址拼接（SplashHandler 与 RouteBridgeHandler 共用）
 */
public class RouterUtils {

    //拼接网址
    public static String jointPath(int appType, String appId, String packageUrl, String oldUrl) {
        Uri newUri = Uri.parse(packageUrl);
        Uri oldUri = Uri.parse(oldUrl);

        Set<String> newArgs = newUri.getQueryParameterNames();
        Set<String> oldArgs = oldUri.getQueryParameterNames();
        // Old-URL parameters are put after the new ones, so on a shared key the old value wins:
        // "?a=1&b=2" and "?b=3" give a=1 and b=3. HashMap has no fixed order, so the parameter
        // order in the result can differ from both inputs.
        Map<String, String> params = new HashMap<>();
        for (String parameter : newArgs) {
            if (parameter == null) {
                continue;
            }
            // getQueryParameter returns the decoded value, so it is encoded again before it goes
            // into the query.
            params.put(parameter, Uri.encode(newUri.getQueryParameter(parameter)));
        }
        for (String parameter : oldArgs) {
            if (parameter == null) {
                continue;
            }
            params.put(parameter, Uri.encode(oldUri.getQueryParameter(parameter)));
        }
        String query = jointQuery(params);
        String mUrl = oldUrl;
        switch (appType) {
            // Types 0 and 2, and any unknown value, return oldUrl untouched and ignore the merged
            // query.
            case 0:
                break;
            case 1:
                // Type 1 uses the scheme gframework with appId as the authority, and keeps the old
                // path and fragment.
                mUrl = jointSplitUri("gframework", appId, oldUri.getPath(), query, oldUri.getFragment());
                break;
            case 3:
                // Type 3 keeps everything from packageUrl except its query, which becomes the
                // merged one.
                mUrl = jointSplitUri(newUri.getScheme(), newUri.getAuthority(), newUri.getPath(), query, newUri.getFragment());
                break;
            case 2:
            default:
                break;
        }
        return mUrl;
    }

    /**
     * Returns null for an empty map or when every key is empty. Otherwise it returns "k=v&k=v"
     * with the trailing & removed.
     */
    private static String jointQuery(Map<String, String> params) {
        if (params.size() == 0) {
            return null;
        }
        Set<String> keys = params.keySet();

        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
            builder.append("&");
        }
        if (TextUtils.isEmpty(builder.toString())) {
            return null;
        }
        // Drops the final "&", so "a=1&b=3&" becomes "a=1&b=3".
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Path, query and fragment are added only when non-empty. The path is appended as is, so it
     * needs a leading "/" to follow the authority.
     */
    private static String jointSplitUri(String scheme, String auth, String path, String query, String fragment) {
        StringBuilder builder = new StringBuilder(scheme);
        builder.append("://");
        builder.append(auth);
        if (!TextUtils.isEmpty(path)) {
            builder.append(path);
        }

        if (!TextUtils.isEmpty(query)) {
            builder.append("?");
            builder.append(query);
        }

        if (!TextUtils.isEmpty(fragment)) {
            builder.append("#");
            builder.append(fragment);
        }
        return builder.toString();
    }
}
