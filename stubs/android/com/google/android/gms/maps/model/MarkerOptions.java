// Stand-in for Google Play services' MarkerOptions (play-services-maps is not served by any
// registry): what a marker is made from, set in a chain. Only the position is kept, as nothing
// draws the marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The icon, draggable and visible settings are ignored here; Play services keeps them for the
     * marker.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
