package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for AMap's TranslateAnimation: moves a marker towards target; the interpolator gives the
 * fraction of the way at each moment (a jump rises and comes back to 0).
 */
public class TranslateAnimation extends Animation {
    public final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
