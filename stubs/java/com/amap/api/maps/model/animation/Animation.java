package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for AMap's marker Animation: a duration and an interpolator.
 */
public abstract class Animation {
    public Interpolator interpolator = new LinearInterpolator();
    public long duration = 250;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
