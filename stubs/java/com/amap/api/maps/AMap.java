/*
 * Keeps the camera, markers and listeners for a MapView that draws no map tiles.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap, the controller of a MapView: keeps the camera and the markers. A camera
 * animation ends after ANIMATION_MS on the main thread, and then the camera listeners hear
 * onCameraChange and onCameraChangeFinish with the new position.
 */
public class AMap {
    private static final long ANIMATION_MS = 250;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Jumps to the new camera after ANIMATION_MS instead of animating step by step as AMap does.
     */
    public void animateCamera(CameraUpdate update) {
        handler.postDelayed(() -> {
            camera = update.applyTo(camera);
            mapView.invalidate();
            for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) {
                l.onCameraChange(camera);
                l.onCameraChangeFinish(camera);
            }
        }, ANIMATION_MS);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.add(listener);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Gives every marker, even those off screen, whereas AMap gives only those in view.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /**
     * Never called here; AMap calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }
}
