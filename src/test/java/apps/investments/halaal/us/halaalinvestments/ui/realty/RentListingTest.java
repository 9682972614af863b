package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.ReviewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.card;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.openMain;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.row;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.rowAt;
import static apps.investments.halaal.us.halaalinvestments.ui.main.BrowseListingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentListingTest {

    /**
     * Centres the card with the title (its place is its row's in the list) and taps it.
     */
    private static void tapCard(NavigationMainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        ViewPager cards = main.findViewById(R.id.pager);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(rowAt(list, i), R.id.titleTextView).equals(title)) {
                cards.setCurrentItem(i, false);
            }
        }
        shadowOf(getMainLooper()).idle();
        card(cards, title).performClick();
    }

    private static RealtyViewRentActivity loaded(final RealtyViewRentActivity rent) {
        waitUntil("the listing and its reviews", () -> rent.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && text(rent.findViewById(android.R.id.content), R.id.readeAllReviewsTextView).matches("Read all [0-9]+ reviews"));
        return rent;
    }

    @Test
    public void openARentListingWithItsReviews() {
        freshStart();
        NavigationMainActivity main = openMain();
        tapCard(main, "شاليه مع مسبح خاص");
        RealtyViewRentActivity rent = loaded(startedActivity(main, RealtyViewRentActivity.class));
        View screen = rent.findViewById(android.R.id.content);
        assertEquals("شاليه مع مسبح خاص", text(screen, R.id.titleTextView));
        assertEquals("Chalet with a private pool, a garden and a barbecue area.", text(screen, R.id.descriptionTextView));
        assertEquals("JD 120.00 ", text(screen, R.id.priceTextView));
        assertEquals("Day", text(screen, R.id.forTextView));
        assertEquals(2, ((LinearLayout) rent.findViewById(R.id.llDots)).getChildCount());
        RecyclerView offers = rent.findViewById(R.id.recyclerView);
        assertEquals(4, offers.getAdapter().getItemCount());
        assertEquals("Satellite", text(rowAt(offers, 2), R.id.titleTextView));
        assertEquals("Sara Mansour", text(screen, R.id.reviewNameTextView));
        assertEquals("Clean and quiet, and the owner answered every question quickly.", text(screen, R.id.reviewTextView));
        assertEquals(5f, ((RatingBar) rent.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Read all 3 reviews", text(screen, R.id.readeAllReviewsTextView));

        rent.findViewById(R.id.readeAllReviewsTextView).performClick();
        ReviewsActivity reviews = startedActivity(rent, ReviewsActivity.class);
        RecyclerView all = reviews.findViewById(R.id.reviewsRecyclerView);
        assertEquals(4, all.getAdapter().getItemCount());
        row(all, R.id.nameTextView, "Sara Mansour");
        row(all, R.id.nameTextView, "Faris Khalil");
        assertEquals("مكان رائع وأنصح به", text(row(all, R.id.nameTextView, "هدى عبدالله"), R.id.commentTextView));
    }

    @Test
    public void aRentRowOpensTheRentViewWithItsDatesDialogs() {
        freshStart();
        NavigationMainActivity main = openMain();
        main.findViewById(R.id.listLinearLayout).performClick();
        row((RecyclerView) main.findViewById(R.id.recyclerView), R.id.titleTextView, "Room for students near the University of Jordan")
                .findViewById(R.id.imagesRelativeLayout).performClick();
        RealtyViewRentActivity rent = loaded(startedActivity(main, RealtyViewRentActivity.class));
        assertEquals("Read all 2 reviews", text(rent.findViewById(android.R.id.content), R.id.readeAllReviewsTextView));

        rent.findViewById(R.id.seeDatesTextView).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        Spinner people = dates.findViewById(R.id.numberOfReservedSpinner);
        assertEquals(5, people.getCount());
        assertEquals("1 Person", people.getSelectedItem());
        dates.findViewById(R.id.checkInTextView).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        assertEquals(true, time.isShowing() && time.findViewById(R.id.materialCalendarView) != null);
        time.findViewById(R.id.noButton).performClick();
        assertEquals(false, time.isShowing());
    }

    @Test
    public void aRentListingNoLongerOnTheServerSaysSo() throws Exception {
        freshStart();
        MiniRealtyModel gone = MiniRealtyModel.parse("{\"realty_id\":999}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtyViewRentActivity.class).putExtra(IntentsKeys.REALTY_MODEL, gone);
        final RealtyViewRentActivity rent = Robolectric.buildActivity(RealtyViewRentActivity.class, intent).setup().get();
        waitUntil("the failed load", () -> rent.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("No such listing", error == null ? null : ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void saleAndInvestmentCardsKeepTheSellView() {
        freshStart();
        NavigationMainActivity main = openMain();
        tapCard(main, "Commercial building on Mecca Street");
        assertEquals(RealtyViewSellActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapCard(main, "Villa in Dabouq");
        assertEquals(RealtyViewSellActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
