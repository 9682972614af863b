// Stand-in for Google Play services' SupportMapFragment (play-services-maps is not served by any
// registry): a support-library fragment with an empty view that hands out one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap googleMap;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike Play services, the view holds no map.
        return new FrameLayout(inflater.getContext());
    }

    // The map is handed over later on the main thread, never inside this call
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Unlike Play services, which throws when called off the main thread, there is no thread
        // check here.
        if (googleMap == null) {
            googleMap = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }
}
