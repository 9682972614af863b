/*
 * Robolectric tests of the realty filter screen. Each test opens a fresh main screen, opens
 * FilterActivity from it, picks values through choose, then taps search or reset. The filter
 * finishes with a result that Robolectric does not hand back by itself, so search() delivers it to
 * the main screen and collects the titles of the cards on the new adapter. The filter values come
 * back when the form is reopened, which the tests check, so setUp clears the filter held by
 * ShortTermManager first.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.mangers.ShortTermManager;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import standin.StandIn;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.choose;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.newCardTitles;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.openMain;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterSearchTest {

    private NavigationMainActivity main;

    @Before
    public void setUp() {
        freshStart();
        // ShortTermManager is a singleton that outlives a single test. Without this, a filter left
        // by an earlier test would prefill the form and narrow the first search.
        ShortTermManager.getInstance().setFilterModel(null);
        main = openMain();
    }

    private FilterActivity openFilter() {
        main.findViewById(R.id.filterLinearLayout).performClick();
        final FilterActivity filter = startedActivity(main, FilterActivity.class);
        // The type field gets its click listener only once the types have loaded, so tapping it
        // earlier would give choose no list to pick from.
        waitUntil("the types", () -> filter.findViewById(R.id.realtyTypeTextView).hasOnClickListeners());
        return filter;
    }

    /**
     * Taps search (or reset) and hands the result to the main screen; the titles of the new cards.
     */
    private Set<String> search(FilterActivity filter, int button) {
        // The adapter is taken before the tap so newCardTitles can tell this search's cards from
        // those already shown.
        PagerAdapter before = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        filter.findViewById(button).performClick();
        // Search and reset must both close the filter before its result is passed back below.
        assertTrue(filter.isFinishing());
        // The filter's own intent is passed as the request, and its result code and data reach the
        // main screen as if the filter had returned normally.
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        return newCardTitles(main, before);
    }

    /**
     * Scans ids 1 to 99, skipping ids with no listing, and returns the first listing with exactly
     * that title. A card title with no such listing fails the test with an AssertionError.
     */
    private static JsonObject listingTitled(String title) {
        for (int id = 1; id < 100; id++) {
            JsonObject listing = StandIn.listing(id);
            if (listing != null && listing.get("title").getAsString().equals(title)) {
                return listing;
            }
        }
        throw new AssertionError("no listing " + title);
    }

    @Test
    public void filterByCategoryTypeAndPriceThenReset() {
        FilterActivity filter = openFilter();
        filter.findViewById(R.id.categoryTextView).performClick();
        choose("Sale");
        filter.findViewById(R.id.realtyTypeTextView).performClick();
        choose("Apartments");
        ((EditText) filter.findViewById(R.id.priceToEditText)).setText("100000");
        Set<String> found = search(filter, R.id.searchTextView);
        // The known match must be among the results, and the loop below checks every result
        // against the chosen values, not just that one.
        assertTrue(found.toString(), found.contains("شقة للبيع في خلدا"));
        for (String title : found) {
            JsonObject listing = listingTitled(title);
            // Fields compare as strings. No city was picked, yet every result must be in AMMAN.
            assertEquals(title, "2", listing.get("category_type").getAsString());
            assertEquals(title, "500", listing.get("type").getAsString());
            assertEquals(title, "AMMAN", listing.getAsJsonObject("city_model").get("city_name").getAsString());
            // The bound is inclusive, so a listing priced at exactly 100000 passes.
            assertTrue(title, Double.parseDouble(listing.get("price").getAsString()) <= 100000);
        }
        // The tab follows the type, and the results stay.
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Apartments", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        final ViewPager cards = main.findViewById(R.id.pager);
        final PagerAdapter results = cards.getAdapter();
        // After 1.5 s of wall-clock time the pager must still hold the very same adapter object,
        // so nothing reloads over the filtered results.
        final long end = System.currentTimeMillis() + 1500;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
        assertSame(results, cards.getAdapter());

        // The filter comes back, and searching it again keeps the category; reset searches without it.
        filter = openFilter();
        assertEquals("100000", ((TextView) filter.findViewById(R.id.priceToEditText)).getText().toString());
        assertEquals("Sale", ((TextView) filter.findViewById(R.id.categoryTextView)).getText().toString());
        // Searching the restored form unchanged must give exactly the same titles.
        assertEquals(found, search(filter, R.id.searchTextView));
        filter = openFilter();
        Set<String> reset = search(filter, R.id.toolbar_rest);
        // Reset drops the filter: the earlier match must still appear, together with a second
        // title.
        assertTrue(reset.toString(), reset.contains("شقة للبيع في خلدا") && reset.contains("شقة مفروشة للإيجار في عبدون"));
    }

    @Test
    public void theChosenCityAndRoomsAreSearchedAndResetClearsThem() {
        FilterActivity filter = openFilter();
        filter.findViewById(R.id.categoryCityTextView).performClick();
        choose("IRBID");
        filter.findViewById(R.id.realtyTypeTextView).performClick();
        choose("Apartments");
        filter.findViewById(R.id.numberOfRoomsTextView).performClick();
        choose("2");
        // City, type and rooms together leave exactly one listing, and the toolbar title switches
        // to the chosen city.
        assertEquals(Set.of("Apartment near Yarmouk University"), search(filter, R.id.searchTextView));
        assertEquals("IRBID", text(main.findViewById(R.id.toolbar), R.id.toolbar_title));

        filter = openFilter();
        // The city field shows its value behind a label, while the rooms field shows the bare
        // value.
        assertEquals("Location : IRBID", ((TextView) filter.findViewById(R.id.categoryCityTextView)).getText().toString());
        assertEquals("2", ((TextView) filter.findViewById(R.id.numberOfRoomsTextView)).getText().toString());
        Set<String> reset = search(filter, R.id.toolbar_rest);
        // Reset must bring back the Irbid complex that the rooms choice kept out of the first
        // search, next to the one that search found.
        assertTrue(reset.toString(), reset.contains("Apartment complex in Irbid") && reset.contains("Apartment near Yarmouk University"));
    }
}
