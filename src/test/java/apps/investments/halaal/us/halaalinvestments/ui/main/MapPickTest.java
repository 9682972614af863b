/*
 * Robolectric test of MapActivity opened over a listing form. The map starts on the latitude and
 * longitude it was given. A click the Geocoder cannot place gets the this_locat toast and no
 * marker. A click that GeocoderAnswers places gets a marker. Then the toolbar's person icon
 * finishes the picker with result code 999 and the point as string extras.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import apps.investments.halaal.us.halaalinvestments.GeocoderAnswers;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.ui.realty.AddListingTest;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map picker keeps only points the Geocoder places in the United States, and
 * returns the last one kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    @Test
    public void aPointInTheUsIsMarkedAndReturnedOthersAreRefused() {
        freshStart();
        signIn("1790900005", "Map Tester");
        // openForm supplies a RealtyActivity to launch from, with type 500 in the Rent category.
        RealtyActivity realty = AddListingTest.openForm(500, "Rent");
        MapActivity.startOverLocation(realty, "32.0577812", "36.096742");
        MapActivity map = startedActivity(realty, MapActivity.class);
        AtomicReference<GoogleMap> googleMap = new AtomicReference<>();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap::set);
        waitUntil("the map", () -> googleMap.get() != null && googleMap.get().getCameraPosition() != null);
        // The camera starts on the latitude passed to startOverLocation.
        assertEquals(32.0577812, googleMap.get().getCameraPosition().target.latitude, 1e-9);

        // Robolectric's Geocoder knows no address here.
        googleMap.get().performMapClick(new LatLng(32.06, 36.1));
        assertEquals(map.getString(R.string.this_locat), ShadowToast.getTextOfLatestToast());
        assertTrue(googleMap.get().getMarkers().isEmpty());

        // An answer is registered for exactly this point, so the next click is placed in the
        // United States on Broadway.
        GeocoderAnswers.place(40.7128, -74.006, "United States", "Broadway");
        googleMap.get().performMapClick(new LatLng(40.7128, -74.006));
        assertEquals(1, googleMap.get().getMarkers().size());
        map.findViewById(R.id.toolbar_image_person).performClick();
        assertTrue(map.isFinishing());
        // The result carries the clicked point as strings, in the MAIN_LAT and MAIN_LONG extras.
        assertEquals(999, shadowOf(map).getResultCode());
        assertEquals("40.7128", shadowOf(map).getResultIntent().getStringExtra(IntentsKeys.MAIN_LAT));
        assertEquals("-74.006", shadowOf(map).getResultIntent().getStringExtra(IntentsKeys.MAIN_LONG));
    }
}
