// Stand-in for Google Play services' GoogleMap: no tiles are drawn; it keeps the markers added,
// the camera target and zoom, and the marker click listener. Each marker shows as a tappable
// title in its MapView, and a tap goes to the listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told when a camera animation ends (the app passes null). */
    public interface CancelableCallback {
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private LatLng target;
    private float zoom = 2;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** There is no device location layer on the stand-in map. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.showMarker(marker);
        return marker;
    }

    /** The animation ends at once, so moving and animating both just take the new position. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null)
            target = update.target;
        if (update.zoom != null)
            zoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    /** A tap on a marker's view; the listener may be unset, as on a device. */
    void onMarkerTapped(Marker marker) {
        if (onMarkerClickListener != null)
            onMarkerClickListener.onMarkerClick(marker);
    }
}
