/*
 * Robolectric tests of RealtyViewSellActivity, reached the way a user reaches it. open() launches
 * the splash screen, takes the main screen it starts, selects a type tab, waits for that tab's
 * cards and taps the first one. The main screen and the intent that opened the listing are kept in
 * static fields, so a test can later deliver the listing's result back to that same main screen.
 * The tests cover the shown fields, nearby places and the gallery. They also cover the icon
 * explanation dialogs, the owner phone for guests and users, a listing the server does not have,
 * and deletion.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.ImagesRealtyDetailsActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.user.LogInActivity;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import standin.StandIn;

import static android.os.Looper.getMainLooper;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.grantAsked;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewListingTest {

    // Tabs of the main screen: 2 Villas, 4 Commercial Buildings, 5 Buildings, 6 Farms land (one
    // Amman listing each: 4, 7, 8, 6).
    private static final int VILLAS = 2, COMMERCIAL = 4, FARMS = 6;
    /**
     * Unlike the other tab numbers this one is public, so code outside this class can open the
     * buildings tab.
     */
    public static final int BUILDINGS = 5;

    // The main screen the last listing was opened from, and the intent that opened it.
    public static NavigationMainActivity main;
    /**
     * Each call to open() overwrites both fields, and setUp does not clear them.
     */
    public static Intent opened;

    @Before
    public void setUp() {
        freshStart();
    }

    /**
     * Opens the one Amman listing of the type tab from its card on a new main screen, as the
     * user does.
     */
    public static RealtyViewSellActivity open(int tab) {
        // Going through SplashActivity with the full setup lifecycle starts the main screen the
        // way a launch does, rather than building it directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        main = startedActivity(splash, NavigationMainActivity.class);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        final ViewPager cards = main.findViewById(R.id.pager);
        // Tabs and cards come only after the listings load. Before that, getTabAt would have no
        // tab to select.
        waitUntil("the listings", () -> tabs.getTabCount() > 0 && cards.getAdapter() != null);
        // Selecting a tab puts a new adapter on the pager, and comparing against this one tells
        // the tab's cards from the earlier ones.
        final PagerAdapter before = cards.getAdapter();
        tabs.getTabAt(tab).select();
        waitUntil("the type's cards", () -> cards.getAdapter() != before);
        // Idling lets the pager create its page views, so child 0 exists to be tapped.
        shadowOf(getMainLooper()).idle();
        // Each of these tabs has one Amman listing, so the first child is that listing's card.
        cards.getChildAt(0).performClick();
        // peek leaves the intent in place, so startedActivity below can still find it. The copy
        // kept here is what the main screen later gets back as the request.
        opened = shadowOf(main).peekNextStartedActivity();
        final RealtyViewSellActivity view = startedActivity(main, RealtyViewSellActivity.class);
        // The progress bar is hidden once the listing's details have loaded.
        waitUntil("the listing", () -> view.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return view;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static View rowAt(RecyclerView list, int position) {
        // Robolectric runs no layout pass by itself, so the list is measured and laid out at 480
        // by 800 to create its view holders. A position outside the rows that fit has no holder,
        // and reading itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent dialog, where an AlertDialog built with a
        // message shows its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void viewSaleAndInvestmentListingsWithNearbyPlacesAndGallery() {
        RealtyViewSellActivity sale = open(VILLAS);
        assertEquals("Villa in Dabouq", text(sale, R.id.toolbar_title));
        assertEquals("Villa in Dabouq", text(sale, R.id.titleTextView));
        assertEquals("Detached villa with a garden, a pool and a view over the valley.", text(sale, R.id.descriptionTextView));
        // A sale price shows two decimals followed by the currency.
        assertEquals("650000.00 USD", text(sale, R.id.priceTextView));
        assertEquals("6", text(sale, R.id.roomTextView));
        assertEquals("5", text(sale, R.id.bathTextView));
        assertEquals("Villas", text(sale, R.id.homeTextView));
        assertEquals("On-site parking", text(sale, R.id.garageTextView));
        assertEquals("available", text(sale, R.id.statusTextView));
        assertEquals("Not furnished", text(sale, R.id.furnitureTextView));
        assertEquals("10 - 19 Years", text(sale, R.id.ageTextView));
        assertEquals("Sale", text(sale, R.id.typesTextView));
        assertEquals("600.0 M", text(sale, R.id.sizeTextView));
        // A sale listing shows the map and hides the payment box that the investment listing below
        // shows.
        assertEquals(View.VISIBLE, sale.findViewById(R.id.mapImageView).getVisibility());
        assertEquals(View.GONE, sale.findViewById(R.id.paymentLinearLayout).getVisibility());

        // Nearby food and schools, each with a walking distance.
        final RecyclerView cafes = sale.findViewById(R.id.nearestCafesRecyclerView);
        final RecyclerView schools = sale.findViewById(R.id.nearestSchoolsRecyclerView);
        // Nearby places arrive after the listing, so both lists get adapters only later.
        waitUntil("nearby places", () -> cafes.getAdapter() != null && schools.getAdapter() != null);
        assertEquals("Hashem Restaurant", text(rowAt(cafes, 0), R.id.nameTextView));
        // The nearest entry may read either Close by or a one-digit walk in minutes.
        assertTrue(text(rowAt(cafes, 0), R.id.nearestTextView).matches("Close by|\\d min walk"));
        // About 390 m away, the farthest is the longest walk.
        assertEquals("Reem Shawarma", text(rowAt(cafes, 3), R.id.nameTextView));
        assertEquals("7 min walk", text(rowAt(cafes, 3), R.id.nearestTextView));
        assertEquals("Al Hussein School", text(rowAt(schools, 0), R.id.nameTextView));

        // The second image opens the gallery on it.
        RecyclerView images = sale.findViewById(R.id.realtyImagesRecyclerView);
        assertEquals(2, images.getAdapter().getItemCount());
        // Tapping the second image opens the gallery at index 1, and the second of the two dots is
        // the selected one.
        rowAt(images, 1).findViewById(R.id.insImageView).performClick();
        ImagesRealtyDetailsActivity gallery = startedActivity(sale, ImagesRealtyDetailsActivity.class);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.offer_details_view_pager)).getCurrentItem());
        LinearLayout dots = gallery.findViewById(R.id.llDots);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isSelected());

        // An investment listing shows its available shares and the box to buy them.
        RealtyViewSellActivity investment = open(COMMERCIAL);
        assertEquals("Commercial building on Mecca Street", text(investment, R.id.titleTextView));
        assertEquals("Investment", text(investment, R.id.typesTextView));
        assertEquals("Commercial Buildings", text(investment, R.id.apartmentTypeTextView));
        assertEquals(View.VISIBLE, investment.findViewById(R.id.paymentLinearLayout).getVisibility());
        // The shares figure must equal listing 7's number_of_available_shares, compared after
        // trimming the shown text.
        assertEquals(StandIn.listing(7).get("number_of_available_shares").getAsString(), text(investment, R.id.numberOfSharesTextView).trim());
        final RecyclerView near = investment.findViewById(R.id.nearestSchoolsRecyclerView);
        // The test ends only once nearby schools have loaded for the investment as well.
        waitUntil("nearby schools", () -> near.getAdapter() != null && near.getAdapter().getItemCount() > 0);
    }

    @Test
    public void iconsExplainAndTheOwnerPhoneNeedsAUserAndTheCallPermission() {
        RealtyViewSellActivity guest = open(VILLAS);
        // The two arrays are matched by index: each icon's tap must show the string at the same
        // place, so both must keep the same length and order.
        int[] icons = {R.id.priceImageView, R.id.bathImageView, R.id.roomImageView, R.id.homeImageView, R.id.sizeImageView, R.id.garageImageView, R.id.ageImageView};
        int[] explanations = {R.string.p, R.string.pathes, R.string.rooms, R.string.realty_types, R.string.spaces, R.string.gras, R.string.ags};
        for (int i = 0; i < icons.length; i++) {
            guest.findViewById(icons[i]).performClick();
            assertEquals(guest.getString(explanations[i]), dialogMessage());
        }

        // A guest sees no number and is led to log in.
        assertEquals(".........+1", text(guest, R.id.ownerPhoneTextView));
        guest.findViewById(R.id.ownerPhoneTextView).performClick();
        assertEquals(guest.getString(R.string.regfirst), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        startedActivity(guest, LogInActivity.class);

        // A user sees the number; on a new install a tap asks for the call permission, and once
        // it is granted the dialer opens and the call is logged. Only the admin may delete.
        UserModel user = signIn("17060000001", "Caller Six");
        RealtyViewSellActivity view = open(VILLAS);
        // The delete icon stays invisible for this ordinary user.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.toolbarImageShare).getVisibility());
        assertEquals("0791110004", text(view, R.id.ownerPhoneTextView));
        view.findViewById(R.id.ownerPhoneTextView).performClick();
        // grantAsked answers the permission request the tap made, and only then does the dialer
        // intent appear.
        grantAsked(view, Manifest.permission.CALL_PHONE);
        Intent dial = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0791110004", dial.getDataString());
        // The call log is read as the database root's value rendered as a string. It must contain
        // an entry keyed by the caller's id, naming listing 4 and its owner.
        String logged = String.valueOf(FirebaseDatabase.getInstance().getReference().getValue());
        assertTrue(logged, logged.contains("caller user id :" + user.getUserId() + "=RealtyId : 4 , OwnerName : Sami Khoury , OwnerPhone : 0791110004"));
    }

    @Test
    public void aListingNoLongerOnTheServerSaysSo() throws Exception {
        // A model holding only realty_id 999 is put in the intent directly, skipping the main
        // screen, and no listing with that id is loaded.
        MiniRealtyModel gone = MiniRealtyModel.parse("{\"realty_id\":999}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtyViewSellActivity.class).putExtra(IntentsKeys.REALTY_MODEL, gone);
        final RealtyViewSellActivity view = Robolectric.buildActivity(RealtyViewSellActivity.class, intent).setup().get();
        // The progress bar is hidden on a failed load too, and the error dialog then carries the
        // message.
        waitUntil("the failed load", () -> view.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("No such listing", dialogMessage());
    }

    @Test
    public void theAdminDeletesAListingAndTheMainScreenReloads() throws Exception {
        // The user with id 33 is set straight on LongTermManager, and for that user the delete
        // icon is visible.
        LongTermManager.getInstance().setUserModel(UserModel.parse(new JSONObject("{\"user_id\":33,\"reg_id\":\"\"}")));
        RealtyViewSellActivity view = open(FARMS);
        assertEquals("Farm land in Marj Al Hamam", text(view, R.id.titleTextView));
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbarImageShare).getVisibility());
        view.findViewById(R.id.toolbarImageShare).performClick();
        assertEquals("Delete Farm land in Marj Al Hamam", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation the activity finishes once the deletion is done, and listing 6
        // must then be gone from StandIn.
        waitUntil("the deletion", view::isFinishing);
        assertNull(StandIn.listing(6));
        // DELETE_REALTY is the result code the main screen gets back.
        assertEquals(RealtyViewSellActivity.DELETE_REALTY, shadowOf(view).getResultCode());

        ViewPager cards = main.findViewById(R.id.pager);
        PagerAdapter before = cards.getAdapter();
        // Robolectric does not return results by itself. The result therefore goes to the main
        // screen saved by open(), with the intent that opened the listing as the request, and that
        // screen must then load a new adapter.
        shadowOf(main).receiveResult(opened, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        waitUntil("the reload", () -> cards.getAdapter() != before);
        // Every page is centred in turn and the looper idled, because the pager only holds the
        // current page and its neighbours as children. None of them may still show the deleted
        // listing.
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            cards.setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            for (int c = 0; c < cards.getChildCount(); c++) {
                assertTrue(!text(cards.getChildAt(c), R.id.titleTextView).equals("Farm land in Marj Al Hamam"));
            }
        }
    }
}
