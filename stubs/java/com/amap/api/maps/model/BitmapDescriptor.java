package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor: a marker icon, kept as the drawable resource it comes from.
 */
public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
