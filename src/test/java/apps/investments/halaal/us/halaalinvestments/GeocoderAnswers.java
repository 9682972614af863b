/*
 * Replaces Geocoder in Robolectric tests with a static lookup table. place stores an Address under
 * a key built from the exact coordinates, getFromLocation answers from that table, and reset,
 * which Robolectric calls between tests, empties it.
 */
package apps.investments.halaal.us.halaalinvestments;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host's Geocoder in the tests (registered in robolectric.properties): a point answers with the
 * address a test placed there, any other point with none, as Robolectric's own shadow does.
 */
@Implements(Geocoder.class)
public class GeocoderAnswers {

    private static final Map<String, Address> PLACES = new HashMap<>();

    public static void place(double latitude, double longitude, String country, String street) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName(country);
        address.setThoroughfare(street);
        // The key joins the two doubles as text, so a lookup matches only exactly equal values;
        // for example 21.4225 and 21.42250001 are different points.
        PLACES.put(latitude + "," + longitude, address);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (PLACES.containsKey(latitude + "," + longitude)) {
            found.add(PLACES.get(latitude + "," + longitude));
        }
        return found;
    }

    @Resetter
    public static void reset() {
        PLACES.clear();
    }
}
