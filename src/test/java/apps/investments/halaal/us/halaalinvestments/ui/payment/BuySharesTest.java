/*
 * Robolectric tests of buying shares in listing 8. The first test buys by card from the listing
 * screen through PaymentActivity, then sees fewer shares available and the purchase under My
 * shares in settings. The second finds the My shares list empty with no user signed in. The third
 * has a declined charge record nothing while the server keeps the card, masked, for next time. The
 * fourth runs the input checks, each of which toasts before any charge. Results are read back from
 * StandIn's payments, users, listings and cards. Charges are approved only between
 * setChargesApproved(true) and the finally block that resets it, so the other tests see declines.
 */
package apps.investments.halaal.us.halaalinvestments.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.main.RealtyMinUserAdapter;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyViewSellActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.SharesRealtyActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.ViewListingTest;
import apps.investments.halaal.us.halaalinvestments.ui.settings.SettingsActivity;
import apps.investments.halaal.us.halaalinvestments.ui.user.LogInActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static apps.investments.halaal.us.halaalinvestments.ui.realty.ViewListingTest.BUILDINGS;
import static apps.investments.halaal.us.halaalinvestments.ui.realty.ViewListingTest.open;
import static apps.investments.halaal.us.halaalinvestments.ui.realty.ViewListingTest.rowAt;
import static apps.investments.halaal.us.halaalinvestments.ui.realty.ViewListingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuySharesTest {

    @Before
    public void setUp() {
        // Each test starts from cleared stored state, so one test's sign-in or saved card cannot
        // leak into the next.
        freshStart();
    }

    private static PaymentActivity paymentFor(String shares) {
        // Opens the payment screen directly, with the share count and listing id "8" as string
        // extras, without going through the listing screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra(IntentsKeys.PAYMENT_VALUE, shares).putExtra(IntentsKeys.REALTY_ID, "8");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /**
     * Types into the field one character at a time, as the keyboard does.
     */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        for (char c : text.toCharArray()) {
            // Appending one character at a time means any text watcher sees each keystroke. The
            // formatted card number and date asserted later depend on this; setText would deliver
            // the whole value as one change.
            field.getText().append(c);
        }
    }

    private static void typeCard(PaymentActivity payment, String name, String number, String date, String cvv, String email) {
        type(payment, R.id.paymentCardName, name);
        type(payment, R.id.paymentCardNumber, number);
        type(payment, R.id.paymentExpDate, date);
        type(payment, R.id.paymentCVV, cvv);
        type(payment, R.id.paymentEmail, email);
    }

    private static String dialogMessage() {
        // Gives an empty string when there is no dialog or no message view, so callers can poll
        // with startsWith and need no null check.
        TextView message = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static boolean paid(UserModel user) {
        // A payment counts as the user's when its user_id, read as a string, equals the user's id.
        for (JsonObject payment : StandIn.payments()) {
            if (payment.get("user_id").getAsString().equals(String.valueOf(user.getUserId()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void buySharesByCardThenSeeThemUnderMyShares() {
        UserModel user = signIn("17100000001", "Buyer Ten");
        StandIn.setChargesApproved(true);
        try {
            final RealtyViewSellActivity view = open(BUILDINGS);
            // The count shown before buying is kept, so the reload can be detected and checked
            // against it.
            final String available = text(view, R.id.numberOfSharesTextView).trim();
            type(view, R.id.buyEditText, "2");
            view.findViewById(R.id.buyTextView).performClick();
            // peekNextStartedActivity leaves the intent queued, so startedActivity can still take
            // it; the intent is kept to deliver the result against.
            Intent toPayment = shadowOf(view).peekNextStartedActivity();
            final PaymentActivity payment = startedActivity(view, PaymentActivity.class);
            typeCard(payment, "Buyer Ten", "4242424242424242", "1230", "123", "buyer10@mail.example");
            // The typed digits come back grouped with dashes, and "1230" comes back as 12/30.
            assertEquals("4242-4242-4242-4242", text(payment, R.id.paymentCardNumber));
            assertEquals("12/30", text(payment, R.id.paymentExpDate));
            payment.findViewById(R.id.paymentSaveBtn).performClick();
            waitUntil("the purchase", payment::isFinishing);
            assertEquals("Card has been submitted successfully", ShadowToast.getTextOfLatestToast());
            assertTrue(paid(user));

            // The listing reloads with fewer shares available.
            shadowOf(view).receiveResult(toPayment, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
            waitUntil("the reload", () -> !text(view, R.id.numberOfSharesTextView).trim().equals(available));
            // The shown count drops by exactly the two shares bought; for example, 10 available
            // becomes 8.
            assertEquals(Integer.parseInt(available) - 2, Integer.parseInt(text(view, R.id.numberOfSharesTextView).trim()));
            assertEquals("", text(view, R.id.buyEditText));
        } finally {
            StandIn.setChargesApproved(false);
        }
        for (JsonObject u : StandIn.users()) {
            // The email typed on the card form is stored on the buyer's user record.
            if (u.get("user_id").getAsInt() == user.getUserId()) {
                assertEquals("buyer10@mail.example", u.get("user_email").getAsString());
            }
        }

        // Settings shows My shares; the list has the listing and the number bought, and a row
        // opens the listing.
        ViewListingTest.main.findViewById(R.id.toolbar_image_settings).performClick();
        final SettingsActivity settings = startedActivity(ViewListingTest.main, SettingsActivity.class);
        // The My shares button sits in paymentLinearLayout, which settings shows only later, so
        // the test waits for it to be visible.
        waitUntil("my shares button", () -> settings.findViewById(R.id.paymentLinearLayout).getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.mySharesButton).performClick();
        SharesRealtyActivity shares = startedActivity(settings, SharesRealtyActivity.class);
        final RecyclerView list = shares.findViewById(R.id.recyclerView);
        waitUntil("my shares", () -> list.getAdapter() != null);
        View row = rowAt(list, 0);
        assertEquals("Property name: عمارة سكنية في تلاع العلي", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        // The row shows the number bought in this test, so it depends on freshStart leaving no
        // earlier purchase.
        assertEquals("Number of shares: 2", ((TextView) row.findViewById(R.id.numberOfSharesTextView)).getText().toString());
        row.findViewById(R.id.mainRootCardView).performClick();
        Intent listing = shadowOf(shares).getNextStartedActivity();
        assertEquals(RealtyViewSellActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals(8, ((MiniRealtyModel) listing.getParcelableExtra(IntentsKeys.REALTY_MODEL)).getRealtyId());

        // The row reused for a property with no shares bought shows no count.
        list.swapAdapter(new RealtyMinUserAdapter(shares, new ArrayList<>(List.of(Util.gsonBuilder().fromJson("{title: \"Plot\"}", MiniRealtyModel.class))), null), false);
        // The new adapter binds into the same row view, which assertSame proves before the cleared
        // count is read.
        assertSame(row, rowAt(list, 0));
        assertEquals("", ((TextView) row.findViewById(R.id.numberOfSharesTextView)).getText().toString());
    }

    @Test
    public void mySharesWithNoSignedInUserOpensEmpty() {
        SharesRealtyActivity shares = Robolectric.buildActivity(SharesRealtyActivity.class).setup().get();
        // With no user signed in, no adapter is set, so the list stays empty.
        assertEquals(null, ((RecyclerView) shares.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void aDeclinedChargeRecordsNothingAndTheCardIsOfferedNextTime() {
        UserModel user = signIn("17100000002", "Declined Ten");
        // The available count is read before the attempt, to prove later that the decline left it
        // unchanged.
        String available = StandIn.listing(8).get("number_of_available_shares").getAsString();
        PaymentActivity payment = paymentFor("3");
        typeCard(payment, "Declined Ten", "4000056655665556", "0731", "321", "declined10@mail.example");
        payment.findViewById(R.id.saveTextView).performClick();
        // A declined charge shows as a dialog whose message begins with "ERROR:", and the payment
        // screen stays open.
        waitUntil("the declined charge", () -> dialogMessage().startsWith("ERROR:"));
        assertFalse(payment.isFinishing());
        assertFalse(paid(user));
        assertEquals(available, StandIn.listing(8).get("number_of_available_shares").getAsString());

        // The card kept by the server comes back masked and locked, with the saved email; Edit
        // unlocks the fields for another card.
        final PaymentActivity again = paymentFor("3");
        // The saved card is filled in later. The button reading Edit and the email being filled
        // together show that loading is done.
        waitUntil("the saved card", () -> text(again, R.id.saveTextView).equals("Edit") && !text(again, R.id.paymentEmail).isEmpty());
        // Only the last four digits of the declined card come back, and the CVV is fully masked.
        assertEquals("****-****-****-5556", text(again, R.id.paymentCardNumber));
        assertEquals("07/31", text(again, R.id.paymentExpDate));
        assertEquals("***", text(again, R.id.paymentCVV));
        assertEquals("declined10@mail.example", text(again, R.id.paymentEmail));
        // The saved card's fields are disabled until Edit is tapped.
        assertFalse(again.findViewById(R.id.paymentCardNumber).isEnabled());
        again.findViewById(R.id.saveTextView).performClick();
        assertTrue(again.findViewById(R.id.paymentCardNumber).isEnabled());
        // After Edit, the number and CVV are emptied so that a new card can be typed.
        assertEquals("", text(again, R.id.paymentCardNumber));
        assertEquals("", text(again, R.id.paymentCVV));
    }

    @Test
    public void buyingNeedsAUserAndAnAmountAndTheCardChecksToastWithoutACharge() {
        RealtyViewSellActivity guest = open(BUILDINGS);
        type(guest, R.id.buyEditText, "1");
        guest.findViewById(R.id.buyTextView).performClick();
        // A guest who enters an amount is sent to log in instead of to payment.
        startedActivity(guest, LogInActivity.class);

        UserModel user = signIn("17100000003", "Checks Ten");
        RealtyViewSellActivity view = open(BUILDINGS);
        view.findViewById(R.id.buyTextView).performClick();
        // A signed-in user with no amount typed gets the add_your_shares toast, and no screen
        // starts.
        assertEquals(view.getString(R.string.add_your_shares), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(view).getNextStartedActivity());

        PaymentActivity payment = paymentFor("1");
        type(payment, R.id.paymentEmail, "not-an-email");
        // Only the email is filled, and the email format is checked first.
        payment.findViewById(R.id.saveTextView).performClick();
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());

        ((EditText) payment.findViewById(R.id.paymentEmail)).setText("");
        // setText("") above cleared the field, so the appended text is the whole address.
        type(payment, R.id.paymentEmail, "checks10@mail.example");
        type(payment, R.id.paymentCardNumber, "4242424242424242");
        payment.findViewById(R.id.saveTextView).performClick();
        // With a valid email and a card number, the card name is the next thing checked.
        waitUntil("the name check", () -> "Add a Card Name".equals(ShadowToast.getTextOfLatestToast()));

        type(payment, R.id.paymentCardName, "Checks Ten");
        payment.findViewById(R.id.saveTextView).performClick();
        // With a name present, any other empty field gives the same fields-full toast.
        waitUntil("the fields check", () -> "Please make sure that all fields are full".equals(ShadowToast.getTextOfLatestToast()));

        type(payment, R.id.paymentExpDate, "12");
        type(payment, R.id.paymentCVV, "123");
        payment.findViewById(R.id.saveTextView).performClick();
        // "12" alone fills the date field but fails its format check, which comes after the
        // empty-field check.
        waitUntil("the date check", () -> "Please make sure that date format is DD/MM".equals(ShadowToast.getTextOfLatestToast()));
        // None of these checks stored a card for the user.
        assertTrue(StandIn.cards(user.getUserId()).isEmpty());
    }
}
