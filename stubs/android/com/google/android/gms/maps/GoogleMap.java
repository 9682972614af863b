// Stand-in for Google Play services' GoogleMap (play-services-maps is not served by any registry):
// draws nothing; it keeps the markers, the camera and the listeners it is given, and lets tests
// tap a marker or a map point.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        // Returning true consumes the click; false lets the map centre on the marker as well.
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    // Nothing is drawn, so the animation ends at once where it would have ended
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    /**
     * Null until the camera is first moved, unlike Play services, which always reports a position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    // For tests: the markers on the map, in the order they were added
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    // For tests: a tap on the map at latLng
    public void performMapClick(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    // For tests: a tap on a marker. Unless the listener consumes it, the camera centres on the
    // marker and keeps its zoom.
    public boolean performMarkerClick(Marker marker) {
        // Unlike Play services, an unconsumed tap shows no info window; with no camera yet the
        // zoom is 0.
        boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!consumed) {
            cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition != null ? cameraPosition.zoom : 0);
        }
        return consumed;
    }
}
