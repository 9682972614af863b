// Stand-in for Google Play services' BitmapDescriptorFactory (play-services-maps is not served by
// any registry): a marker icon from a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The bitmap is ignored here, unlike Play services, which keeps it as the marker's image.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
