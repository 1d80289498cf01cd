/*
 * Builds a small {"code","msg"} JSON reply and reads single string or boolean fields from JSON
 * text. Any parse failure becomes a default value instead of an exception.
 */
package com.rensaza.basemodule.utils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class JsonUtil {

    /**
     * {"code":code,"msg":msg}，code 0 成功，-1 失败
     */
    public static String buildMsg(int code, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return object.toString();
    }

    /**
     * 取 json 中的字符串，没有或解析失败时为 ""
     */
    public static String optKey(String json, String key) {
        // Null or malformed json lands in the catch. A number value comes back as text, so {"a":1}
        // with key "a" gives "1".
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取 json 中的布尔值，没有或解析失败时为 false
     */
    public static boolean optKeyBoolean(String json, String key) {
        // A missing key yields false through optBoolean, and the catch covers input that cannot be
        // parsed.
        try {
            return new JSONObject(json).optBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }
}
