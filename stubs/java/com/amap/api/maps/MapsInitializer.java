package com.amap.api.maps;

/**
 * Stand-in for AMap's MapsInitializer: the key is kept; the stand-in map loads no tiles.
 */
public class MapsInitializer {
    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }
}
