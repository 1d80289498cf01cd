package com.amap.api.services.core;

/**
 * Stand-in for AMap's PoiItem: a place with its name (title), address (snippet), city and point.
 */
public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String cityName, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
