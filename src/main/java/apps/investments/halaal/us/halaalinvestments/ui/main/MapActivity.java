/*
 * Location picker. Each tap on the map is reverse geocoded, and only a point whose country
 * resolves to the United States replaces the single marker and becomes the chosen location.
 * onCreate requests the map through mapInit. onMapReady then centres the camera on the coordinates
 * passed as string extras or, without them, on a fixed point at a wider zoom. Tapping the toolbar
 * image closes the screen; if a point was accepted, its latitude and longitude go back as strings
 * with result code 999.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Coordinates travel as strings and are parsed with Double.valueOf in onMapReady.
     */
    public static String EXTRA_LAT = "extra_lat",
            EXTRA_LNG = "extra_log";

    private GoogleMap googleMap;
    private CameraPosition cameraPosition;
    private LatLng latLng;
    /**
     * latLng holds the last accepted tap and stays null until a tap passes the country check. lat
     * and lng are the raw extras, and they are null when the screen was opened through start.
     */
    private String lat, lng, streetName;

    public static void start(Context context) {
        Intent intent = new Intent(context, MapActivity.class);
        // Request code 999, the same number the confirm handler passes to setResult.
        transitionToWithResult((Activity) context, intent, 999);
    }

    public static void startOverLocation(Context context, String lat, String lng) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LNG, lng);
        transitionToWithResult((Activity) context, intent, 999);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initToolbarWhite("Map");

        getIntents();

        mapInit();

        showMapAlertDialog(getString(R.string.tap_on_map), R.drawable.ic_location, getString(R.string.save_realty));
    }

    private void getIntents() {
        try {
            Intent intent = getIntent();
            lat = intent.getStringExtra(EXTRA_LAT);
            lng = intent.getStringExtra(EXTRA_LNG);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The context is set again on resume. The tap handler uses it for the marker icon and for
        // the toast.
        context = this;
    }

    private void initToolbarWhite(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView toolbar_image_person = (ImageView) toolbar.findViewById(R.id.toolbar_image_person);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final Drawable upArrow = getResources().getDrawable(R.drawable.vector_arrow_back_white);
        upArrow.setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText(title);

        toolbar_image_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (latLng != null) {
                        // The launching intent is reused as the result data, so any lat/lng extras
                        // it arrived with go back too, next to the IntentsKeys values.
                        Intent intent = getIntent();
                        intent.putExtra(IntentsKeys.MAIN_LAT, String.valueOf(latLng.latitude));
                        intent.putExtra(IntentsKeys.MAIN_LONG, String.valueOf(latLng.longitude));
                        setResult(999, intent);
                    }
                    // Finishes whether or not a location was chosen, so without an accepted tap
                    // the caller gets no result set here.
                    MapActivity.this.finish();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        try {
            if (googleMap != null) {
                this.googleMap = googleMap;

                // A non-numeric extra throws in Double.valueOf and is swallowed by the outer
                // catch. The camera then does not move and no tap listener is set, so nothing can
                // be picked.
                if (lat != null && lng != null) {
                    LatLng cityLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                    this.cameraPosition = new CameraPosition.Builder().target(cityLatLng).zoom(8.0F).build();
                } else {
                    // Without extras the camera opens at zoom 4 on a fixed point. With extras it
                    // opens at zoom 8 on the given point.
                    LatLng cityLatLng = new LatLng(38.8824971, -95.3823582);
                    this.cameraPosition = new CameraPosition.Builder().target(cityLatLng).zoom(4.0F).build();
                }

                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (latLng != null) {
                            if (isInUnitedStates(latLng)) {
                                MapActivity.this.latLng = latLng;
                                // Clearing the map before adding the new marker leaves at most one
                                // marker on it.
                                googleMap.clear();
                                googleMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(Util.bitmapDescriptorFromVector(context, R.drawable.vector_assistant_photo_green))
                                        .draggable(false)
                                        .visible(true));
                            } else {
                                // A rejected tap leaves the earlier choice, and its marker, in
                                // place.
                                Toast.makeText(context, R.string.this_locat, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Asks the geocoder for one address at the point and compares its country name, ignoring case,
     * with two spellings. No result, a geocoder exception, or a null country name (which throws
     * and is caught) all give false. As a side effect it stores that address's thoroughfare in
     * streetName before the check.
     */
    private boolean isInUnitedStates(LatLng latLng) {
        try {
            String country;
            Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                country = addresses.get(0).getCountryName();

                streetName = addresses.get(0).getThoroughfare();

                if (country.equalsIgnoreCase("USA")
                        || country.equalsIgnoreCase("United States")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }


    private void mapInit() {
        // If the layout has no fragment with this id, no map callback is requested, so onMapReady
        // and the tap handler do not run.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

}
