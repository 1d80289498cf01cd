/*
 * Wraps one named SharedPreferences file in a singleton with typed get and put methods. Each call
 * fetches the preferences through BaseControlCenter.getContext(), so that context must be
 * available before first use.
 */
package com.rensaza.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensaza.basemodule.base.BaseControlCenter;

/**
 * 默认的 SharedPreferences。文件名与推送模块（ThirdPartyPushService.SHARED_PREFS_DORAEMON）相同，
 * user_token、device_token 等在两边读写的是同一份数据。
 */
public class SPManagerDefault {

    private static final String FILE_NAME = "shared_prefs_doraemon";

    private SPManagerDefault() {
    }

    public static SPManagerDefault getInstance() {
        return Holder.INSTANCE;
    }

    private SharedPreferences sp() {
        // The framework caches SharedPreferences per file name, so fetching it on every call does
        // not reread the file.
        return BaseControlCenter.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and a read in the same process sees the new
        // value right away.
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * 清除全部数据
     */
    public void clear() {
        // Empties the whole file, including entries that the push module reads from the same file.
        sp().edit().clear().apply();
    }

    private static class Holder {
        private static final SPManagerDefault INSTANCE = new SPManagerDefault();
    }
}
