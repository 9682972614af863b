// Stand-in for Google Play services' BitmapDescriptor (play-services-maps is not served by any
// registry): the image a marker is drawn with; nothing here draws it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
