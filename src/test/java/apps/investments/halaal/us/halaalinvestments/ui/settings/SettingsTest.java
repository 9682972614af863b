/*
 * Drives the settings screens end to end under Robolectric and checks what they show and what they
 * leave in LongTermManager or on StandIn. Each test starts from freshStart(), usually signs in,
 * reaches the main screen through SplashActivity and opens settings from its toolbar icon. The
 * helpers mainScreen, settings and change chain those steps. change only types a value, so the
 * caller decides whether to save it. The owner tests write through ChangeNameActivity and then
 * read back the stored OwnerModel or the prefilled add-listing form, while the last test compares
 * the stored user and token with the record StandIn keeps.
 */
package apps.investments.halaal.us.halaalinvestments.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.user.OwnerModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyMainActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.grantAsked;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (owner defaults, contact us, privacy, terms, version) and the main screen's refresh of
 * the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Saved owner details must reach a different screen: the name and phone set in settings are
     * expected in the owner fields of the add-listing form reached through the realty screens.
     */
    @Test
    public void ownerNameAndPhoneFromSettingsArePrefilledOnTheAddListingForm() {
        freshStart();
        signIn("1711000001", "Settings Tester");
        NavigationMainActivity main = mainScreen();
        SettingsActivity settings = settings(main);

        // Only the name is typed here; nothing is stored until saveTextView is tapped on the next
        // line.
        ChangeNameActivity name = change(settings, R.id.nameButton, R.id.changeNameTextView, "Samir Owner");
        name.findViewById(R.id.saveTextView).performClick();
        // Saving closes the change screen and shows the data_is toast; ShadowToast reads only the
        // most recent toast, so this check must come before any other toast is shown.
        assertTrue(name.isFinishing());
        assertEquals(name.getString(R.string.data_is), ShadowToast.getTextOfLatestToast());
        // The phone goes through the same helper and is saved in one chain; its result is checked
        // only on the form below.
        change(settings, R.id.phoneNumberButton, R.id.changePhoneNumberTextView, "0791100001")
                .findViewById(R.id.saveTextView).performClick();

        // With a user signed in, the person icon is expected to open RealtyMainActivity rather
        // than the log-in screen.
        main.findViewById(R.id.toolbar_image_person).performClick();
        RealtyMainActivity realtyMain = startedActivity(main, RealtyMainActivity.class);
        realtyMain.findViewById(R.id.forRentTextView).performClick();
        RecyclerView categories = realtyMain.findViewById(R.id.recyclerView);
        // The category list may fill after the tap, so the test waits for a first row; on an empty
        // list getChildAt(0) gives null and the click would fail.
        waitUntil("the categories", () -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        RealtyActivity form = startedActivity(realtyMain, RealtyActivity.class);
        assertEquals("Samir Owner", text(form, R.id.ownerNameEditText));
        assertEquals("0791100001", text(form, R.id.ownerPhoneNumberEditText));
    }

    /**
     * Seeds an OwnerModel straight into LongTermManager and builds SettingsActivity directly, with
     * no sign-in or main screen, to check which rows each button shows and that a partial save
     * merges into the stored owner.
     */
    @Test
    public void eachOwnerFieldShowsOnlyItsRowsPrefilledAndSaveKeepsTheOthers() {
        freshStart();
        OwnerModel stored = new OwnerModel();
        stored.setOwnerName("Kept Name");
        stored.setOwnerTitle("Old title");
        stored.setOwnerPhoneNumber("0791100002");
        LongTermManager.getInstance().setOwnerModel(stored);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.nameButton).performClick();
        ChangeNameActivity name = startedActivity(settings, ChangeNameActivity.class);
        assertEquals("Kept Name", text(name, R.id.changeNameTextView));
        // The name button shows only the name row, so the row string is x---.
        assertRows(name, "x---");
        settings.findViewById(R.id.phoneNumberButton).performClick();
        // A second ChangeNameActivity is opened while the first is still open; each button picks
        // its own rows, here only the phone row.
        ChangeNameActivity phone = startedActivity(settings, ChangeNameActivity.class);
        assertEquals("0791100002", text(phone, R.id.changePhoneNumberTextView));
        assertRows(phone, "---x");

        ChangeNameActivity title = change(settings, R.id.ownerDescriptionButton, R.id.changetitleTextView, "New title");
        // The description button shows both title and description rows, giving -xx-, and the title
        // typed by change() is saved together with the description.
        assertRows(title, "-xx-");
        ((EditText) title.findViewById(R.id.changeDescriptionTextView)).setText("Quiet street");
        title.findViewById(R.id.saveTextView).performClick();
        // Name and phone were never on this screen, so they must come back unchanged from the
        // stored model.
        OwnerModel saved = LongTermManager.getInstance().getOwnerModel();
        assertEquals("New title", saved.getOwnerTitle());
        assertEquals("Quiet street", saved.getOwnerDescription());
        assertEquals("Kept Name", saved.getOwnerName());
        assertEquals("0791100002", saved.getOwnerPhoneNumber());
    }

    /**
     * Checks the version text, the contact screen's mail and call intents, the two web pages, and
     * that a stored staging address adds a suffix to the version text.
     */
    @Test
    public void contactUsPrivacyTermsAndVersionLine() {
        freshStart();
        signIn("1711000003", "Contact Tester");
        SettingsActivity settings = settings(mainScreen());
        // For the default address the version line is the beta_v string, a newline and the version
        // in parentheses.
        assertEquals(settings.getString(R.string.beta_v) + "\n(0.1)", text(settings, R.id.settingsVersionTextView));

        settings.findViewById(R.id.contactUsButton).performClick();
        ContactUsActivity contact = startedActivity(settings, ContactUsActivity.class);
        contact.findViewById(R.id.emailTextView).performClick();
        // Tapping the email opens a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT and not from the started intent itself.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"info@company.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The call waits for the permission that the tap asks for.
        contact.findViewById(R.id.phoneNumberTextView).performClick();
        grantAsked(contact, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1-800-555-0100", call.getDataString());

        // Privacy and terms open the same WebViewActivity; the test tells them apart only by
        // toolbar title.
        settings.findViewById(R.id.privacyButton).performClick();
        WebViewActivity privacy = startedActivity(settings, WebViewActivity.class);
        assertEquals("Privacy & Policy", text(privacy, R.id.toolbar_title));
        assertEquals(" ", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        settings.findViewById(R.id.termsButton).performClick();
        assertEquals("Terms", text(startedActivity(settings, WebViewActivity.class), R.id.toolbar_title));

        // The version line reads the stored server address (getCurrentApi is getServerAddress).
        LongTermManager.getInstance().setServerAddress("invest.example/staging/admin/services/");
        // A new SettingsActivity is built after the address is stored, so its version line is
        // produced with that address.
        SettingsActivity staging = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The address is cleared before the assertion so it does not stay stored; the built screen
        // keeps the text it already shows: beta_v, a newline, then (0.1) Staging.
        LongTermManager.getInstance().clearAll();
        assertEquals(settings.getString(R.string.beta_v) + "\n(0.1) Staging", text(staging, R.id.settingsVersionTextView));
    }

    /**
     * Leaves a stored user whose name and token both differ from StandIn's record. It then opens
     * the main screen and expects it to take the name from the server and push the device's
     * current token.
     */
    @Test
    public void mainScreenRefreshesTheStoredUserAndSendsThisInstallsNewToken() {
        freshStart();
        UserModel user = signIn("1711000004", "Refresh Tester");
        // Stale on this device: another name, and a push token the server no longer matches.
        user.setUserName("Stale Name");
        LongTermManager.getInstance().setUserModel(user);
        // Deleting the instance id before reading the token gives a token that differs from the
        // stored regId, so the refresh has to send it.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        String token = FirebaseInstanceId.getInstance().getToken();

        mainScreen();
        // The refresh ends after the main screen is up, so the test waits for the stored regId to
        // match instead of asserting at once.
        waitUntil("the new token stored", () -> token.equals(LongTermManager.getInstance().getUserModel().getRegId()));
        assertEquals("Refresh Tester", LongTermManager.getInstance().getUserModel().getUserName());
        // The server record must hold the same token and the sign-in name, so the sync is checked
        // in both directions.
        JsonObject onServer = serverUser(user.getUserId());
        assertEquals(token, onServer.get("reg_id").getAsString());
        assertEquals("Refresh Tester", onServer.get("user_name").getAsString());
    }

    /**
     * Starts at SplashActivity and takes the NavigationMainActivity it starts. performClick on a
     * view with no listener does nothing, so this waits for the settings icon's listener before
     * callers tap it.
     */
    private static NavigationMainActivity mainScreen() {
        NavigationMainActivity main = startedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get(), NavigationMainActivity.class);
        View settingsIcon = main.findViewById(R.id.toolbar_image_settings);
        waitUntil("the city in the toolbar", settingsIcon::hasOnClickListeners);
        return main;
    }

    private static SettingsActivity settings(NavigationMainActivity main) {
        main.findViewById(R.id.toolbar_image_settings).performClick();
        return startedActivity(main, SettingsActivity.class);
    }

    /**
     * Opens the ChangeNameActivity behind button and types value into field without saving; the
     * caller taps saveTextView when the value must be stored.
     */
    private static ChangeNameActivity change(SettingsActivity settings, int button, int field, String value) {
        settings.findViewById(button).performClick();
        ChangeNameActivity change = startedActivity(settings, ChangeNameActivity.class);
        ((EditText) change.findViewById(field)).setText(value);
        return change;
    }

    // The visible rows as four letters: name, title, description, phone.
    private static void assertRows(ChangeNameActivity change, String wanted) {
        // Any visibility other than VISIBLE, invisible or gone alike, gives a dash; with only the
        // phone row shown the result is ---x.
        String rows = "";
        for (int id : new int[]{R.id.changeNameLinearLayout, R.id.changetitleLinearLayout, R.id.changeDescriptionLinearLayout, R.id.changePhoneNumberLinearLayout}) {
            rows += change.findViewById(id).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        assertEquals(wanted, rows);
    }

    /**
     * Casts to TextView, which also covers EditText fields.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scans StandIn's users by user_id and fails with a named AssertionError, not a null pointer,
     * when the id is absent.
     */
    private static JsonObject serverUser(int userId) {
        for (JsonObject user : StandIn.users()) {
            if (user.get("user_id").getAsInt() == userId) {
                return user;
            }
        }
        throw new AssertionError("no user " + userId + " on the server");
    }
}
