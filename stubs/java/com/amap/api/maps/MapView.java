package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's MapView: a plain view with no tiles. It paints a flat land colour and the
 * markers of its AMap at their projected points. With no GL surface there is nothing to start or
 * stop in the lifecycle calls; onDestroy drops a camera move still pending.
 */
public class MapView extends View {
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.removeCallbacks();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEEF0E6);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            marker.draw(canvas, projection);
        }
    }
}
