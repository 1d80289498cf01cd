package com.amap.api.services.core;

/**
 * Stand-in for AMap's ServiceSettings: the key is kept; the stand-in search asks no server.
 */
public class ServiceSettings {
    private static final ServiceSettings INSTANCE = new ServiceSettings();
    private String apiKey;

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String key) {
        apiKey = key;
    }
}
