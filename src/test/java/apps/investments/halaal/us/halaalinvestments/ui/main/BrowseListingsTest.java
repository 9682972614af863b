/*
 * Robolectric tests of the main screen as the launcher opens it. Tabs filter the listing cards by
 * type, the list view shows the same listings as the cards, and the toolbar picker switches city.
 * Map markers and the card pager follow each other, and the toolbar icons change once a user signs
 * in. Each test calls freshStart first and then openMain, which goes through SplashActivity and
 * returns only once tabs and a pager adapter exist. The static helpers read titles from the pager
 * and from RecyclerViews by laying them out by hand, because rows and pages exist only once they
 * are built. newCardTitles needs the adapter that was installed before an action, so it can tell
 * when fresh cards have replaced it.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyViewSellActivity;
import apps.investments.halaal.us.halaalinvestments.ui.settings.SettingsActivity;
import apps.investments.halaal.us.halaalinvestments.ui.user.LogInActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseListingsTest {

    /**
     * The launcher, then the main screen once its tabs and first cards have loaded.
     */
    public static NavigationMainActivity openMain() {
        // setup() takes the splash screen through its lifecycle, and startedActivity then builds
        // the NavigationMainActivity it launched, so the main screen is reached by the same path
        // as from the launcher.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final NavigationMainActivity main = startedActivity(splash, NavigationMainActivity.class);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        final ViewPager cards = main.findViewById(R.id.pager);
        // Both conditions are required, because returning once only the tabs exist would give
        // callers a pager with no adapter to read.
        waitUntil("the listings", () -> tabs.getTabCount() > 0 && cards.getAdapter() != null);
        return main;
    }

    /**
     * Waits until the cards are replaced, then gives the titles of all of them.
     */
    public static Set<String> newCardTitles(NavigationMainActivity main, final PagerAdapter before) {
        final ViewPager cards = main.findViewById(R.id.pager);
        // The check compares references: a tab or city change is expected to install a new adapter
        // instance, so a different reference means fresh cards. With before null, any adapter at
        // all satisfies it.
        waitUntil("new cards", () -> cards.getAdapter() != before);
        // Neighbouring pages are built alongside the current one, so the same card is seen several
        // times. The set keeps one copy of each title in the order first seen.
        Set<String> titles = new LinkedHashSet<>();
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            // The pager only holds the current page and its neighbours. Each page is made current
            // without animation, and the looper is idled so those pages are created before the
            // children are read.
            cards.setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            // Every built child is read, not just the current page. Titles repeated through that
            // overlap collapse in the set.
            for (int c = 0; c < cards.getChildCount(); c++) {
                titles.add(text(cards.getChildAt(c), R.id.titleTextView));
            }
        }
        return titles;
    }

    public static String text(View parent, int id) {
        // If the id is missing or is not a TextView, this throws, and the calling test fails
        // there.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The row of the list (or dialog list) showing the text, after laying the list out.
     */
    public static View row(RecyclerView list, int id, String wanted) {
        // Every adapter position is visited through rowAt, so rows outside the 800-pixel height
        // are found too. The first row whose text equals wanted exactly wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView shown = rowAt(list, i).findViewById(id);
            if (shown != null && shown.getText().toString().equals(wanted)) {
                // rowAt lays the list out again at this position and returns the view bound there
                // now.
                return rowAt(list, i);
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    /**
     * Taps the row showing the label in the list dialog shown now (or once it shows).
     */
    public static void choose(String label) {
        // The latest dialog must be showing and must hold a recyclerView. Otherwise a dialog from
        // an earlier step that is still the latest would be searched.
        waitUntil("the choices", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), R.id.titleTextView, label).performClick();
    }

    public static View rowAt(RecyclerView list, int position) {
        // The list is scrolled, then measured at exactly 480 by 800 and laid out by hand, so the
        // holder for this position is bound. If it is not, findViewHolderForAdapterPosition gives
        // null and the next line throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The card (a page of the pager now built) showing the title.
     */
    public static View card(ViewPager cards, String title) {
        // Only pages the pager has built are searched, so the title must be on the current page or
        // a neighbour of it.
        for (int c = 0; c < cards.getChildCount(); c++) {
            if (text(cards.getChildAt(c), R.id.titleTextView).equals(title)) {
                return cards.getChildAt(c);
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static GoogleMap map(NavigationMainActivity main) {
        // A one-element array lets the anonymous callback hand the map out, since a captured local
        // must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling the main looper lets onMapReady run before the array is read. If it has not run,
        // null is returned.
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void browseByCityAndTypeOnCardsAndList() {
        freshStart();
        NavigationMainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // With no stored city, the main screen opens on AMMAN. Tab 2 being Villas is what the
        // select below relies on.
        assertEquals("AMMAN", text(main.findViewById(R.id.toolbar), R.id.toolbar_title));
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("Villas", tabs.getTabAt(2).getText());
        // Passing null accepts the first adapter installed, so these are the cards of the All tab.
        Set<String> all = newCardTitles(main, null);
        assertTrue(all.toString(), all.contains("Villa in Dabouq") && all.contains("شقة مفروشة للإيجار في عبدون"));
        assertTrue(all.toString(), !all.contains("Shop on University Street"));

        ViewPager cards = main.findViewById(R.id.pager);
        // The adapter is read after select() returns, so the next line works only because the
        // filtered cards arrive later; if they had already been installed, newCardTitles would
        // wait on an adapter that is already current.
        tabs.getTabAt(2).select();
        assertEquals(Set.of("Villa in Dabouq"), newCardTitles(main, cards.getAdapter()));

        // The list shows the same listings, and a row opens its listing.
        main.findViewById(R.id.listLinearLayout).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list is filtered the same way as the cards: exactly one villa.
        assertEquals(1, list.getAdapter().getItemCount());
        // The tap goes to the image area inside the row, which is where this row opens its
        // listing.
        row(list, R.id.titleTextView, "Villa in Dabouq").findViewById(R.id.imagesRelativeLayout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RealtyViewSellActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the listing as a MiniRealtyModel parcelable, and its id here
        // is 4.
        assertEquals(4, ((MiniRealtyModel) opened.getParcelableExtra(IntentsKeys.REALTY_MODEL)).getRealtyId());

        // The row reused for a listing without a photo shows none.
        final ImageView photo = row(list, R.id.titleTextView, "Villa in Dabouq").findViewById(R.id.imageOneImageView);
        // The photo loads later, so the test waits until it is drawn before checking that the next
        // binding clears it.
        waitUntil("the photo", () -> photo.getDrawable() != null);
        // With false, the row views already in place are kept, so the next layout binds the new
        // adapter's model into the same row. The model is parsed from JSON with a title only, so
        // it has no image.
        list.swapAdapter(new VerticalMineAdapter(main, new ArrayList<>(List.of(Util.gsonBuilder().fromJson("{title: \"Plot\"}", MiniRealtyModel.class))), null), false);
        // assertSame proves the ImageView was reused, so the null drawable below shows that
        // binding clears the old photo.
        assertSame(photo, row(list, R.id.titleTextView, "Plot").findViewById(R.id.imageOneImageView));
        assertNull(photo.getDrawable());

        // Another city from the toolbar's picker: its types and listings.
        PagerAdapter amman = cards.getAdapter();
        main.findViewById(R.id.selectCityLinearLayout).performClick();
        // choose waits for the city picker dialog and taps the IRBID row.
        choose("IRBID");
        assertEquals("IRBID", text(main.findViewById(R.id.toolbar), R.id.toolbar_title));
        Set<String> irbid = newCardTitles(main, amman);
        assertTrue(irbid.toString(), irbid.contains("Shop on University Street") && irbid.contains("Apartment near Yarmouk University"));
        assertTrue(irbid.toString(), !irbid.contains("Villa in Dabouq"));
        // The list is reloaded for the new city as well and holds as many listings as there are
        // distinct card titles.
        assertEquals(irbid.size(), list.getAdapter().getItemCount());
        // row throws AssertionError if the shop is missing, so this line is itself the check.
        row(list, R.id.titleTextView, "Shop on University Street");
    }

    @Test
    public void markersAndCardsFollowEachOther() {
        freshStart();
        NavigationMainActivity main = openMain();
        ViewPager cards = main.findViewById(R.id.pager);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        GoogleMap map = map(main);
        List<Marker> markers = map.getMarkers();
        // There is one marker per card.
        assertEquals(cards.getAdapter().getCount(), markers.size());

        // A marker selects its card; swiping the cards moves the camera.
        map.performMarkerClick(markers.get(2));
        // Clicking the marker at index 2 makes page 2 current, so markers and pages share one
        // order.
        assertEquals(2, cards.getCurrentItem());
        cards.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        // After the pager moves back to page 0, the camera target must sit on marker 0's latitude,
        // within 1e-9.
        assertEquals(markers.get(0).getPosition().latitude, map.getCameraPosition().target.latitude, 1e-9);

        // A side card is scrolled to; only the centred card opens its listing.
        String second = text(rowAt(list, 1), R.id.titleTextView);
        card(cards, second).performClick();
        // The first click on a side card only scrolls to it: nothing starts, and page 1 becomes
        // current.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, cards.getCurrentItem());
        // The same card is now centred, so the second click opens its listing.
        card(cards, second).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity() != null);

        // A missing listing gets no card; the one beside it still does.
        cards.setAdapter(new PagerLocationInfoListAdapter(main, new ArrayList<>(Arrays.asList(null, Util.gsonBuilder().fromJson("{title: \"Plot\"}", MiniRealtyModel.class))), null));
        shadowOf(getMainLooper()).idle();
        // Only one child is built, so the null position produced no view.
        assertEquals(1, cards.getChildCount());
        card(cards, "Plot");
    }

    @Test
    public void personIconAndSettingsFollowTheSignedInUser() {
        freshStart();
        NavigationMainActivity guest = openMain();
        // A guest gets no settings icon.
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.toolbar_image_settings).getVisibility());
        // For a guest, the person icon leads to the log-in screen.
        guest.findViewById(R.id.toolbar_image_person).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("17040000001", "Browse Four");
        // as after a sign-out and a new log-in: no city is stored yet
        LongTermManager.getInstance().setCityModel(null);
        // openMain runs again after sign-in, this time with no city stored.
        NavigationMainActivity user = openMain();
        // getCreatedFromResId shows which drawable the icon was made from: for a signed-in user,
        // it is the add button.
        assertEquals(R.drawable.ic_add_button, shadowOf(((ImageView) user.findViewById(R.id.toolbar_image_person)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, user.findViewById(R.id.toolbar_image_settings).getVisibility());
        user.findViewById(R.id.toolbar_image_person).performClick();
        // For a signed-in user, the person icon opens RealtyMainActivity instead of the log-in
        // screen.
        assertEquals(RealtyMainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        user.findViewById(R.id.toolbar_image_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }
}
