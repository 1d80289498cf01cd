package com.amap.api.maps.model;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

/**
 * Stand-in for AMap's Marker: a point on the map drawn with its icon, anchored at the icon's
 * bottom centre. A TranslateAnimation moves it towards its target by the interpolated fraction.
 */
public class Marker {
    private final View mapView;
    private final BitmapDescriptor icon;
    private LatLng position;
    private Animation animation;

    /**
     * For AMap.addMarker: the marker redraws mapView when it moves.
     */
    public Marker(MarkerOptions options, View mapView) {
        this.mapView = mapView;
        this.icon = options.icon;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (!(animation instanceof TranslateAnimation)) {
            return;
        }
        LatLng from = position;
        LatLng to = ((TranslateAnimation) animation).target;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animation.duration);
        animator.setInterpolator(animation.interpolator);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f));
        });
        animator.start();
    }

    /**
     * For MapView: draws the icon (a red dot without one) at the marker's screen point.
     */
    public void draw(Canvas canvas, Projection projection) {
        Point p = projection.toScreenLocation(position);
        Drawable d = icon == null ? null : mapView.getContext().getDrawable(icon.resId);
        if (d == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p.x, p.y, 12, paint);
            return;
        }
        int size = Math.round(24 * mapView.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
        d.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
        d.draw(canvas);
    }
}
