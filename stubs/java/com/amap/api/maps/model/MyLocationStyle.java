package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle: how often the my-location layer locates and how it shows.
 */
public class MyLocationStyle {
    private long interval = 1000;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
