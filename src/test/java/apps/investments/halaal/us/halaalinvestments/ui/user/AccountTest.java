/*
 * Walks the account screens under Robolectric: sign-up with verification, log-out and log-in,
 * password reset, the local checks made before any request, the StandIn answers that move between
 * screens, and the hidden server switch on the log-in title. setUp runs freshStart() before each
 * test. The private helpers build on each other: next is awaitStart followed by startedActivity,
 * mainScreen waits until the person icon is wired, logInScreen taps it, and logOut goes through
 * settings and back through SplashActivity. Typed numbers such as 0780000001 are looked up on
 * StandIn as 1780000001, so the tests expect the app to send them in that form.
 */
package apps.investments.halaal.us.halaalinvestments.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.settings.SettingsActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.settle;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        freshStart();
    }

    /**
     * Follows one user from creating the account through verifying, signing out, signing in with
     * the same password, and signing in again with a reset password. The userId taken after
     * sign-up must match at every later sign-in, so no second account is made.
     */
    @Test
    public void signUpVerifyLogOutLogInAndResetPassword() {
        NavigationMainActivity main = mainScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        LogInActivity logIn = logInScreen(main);
        // createTextView switches LogInActivity into create mode, which adds the name field that
        // sendTextView then requires.
        click(logIn, R.id.createTextView);
        type(logIn, R.id.nameEditText, "Account Eight");
        type(logIn, R.id.mobileEditText, "0780000001");
        type(logIn, R.id.passwordEditText, "pass1");
        click(logIn, R.id.sendTextView);
        VerificationActivity verification = next(logIn, VerificationActivity.class);
        // The code is read from StandIn for the number in the form the server stores it.
        type(verification, R.id.verEditText, StandIn.lastVerificationCode("1780000001"));
        click(verification, R.id.sendTextView);
        // Verification ends by starting another screen later; awaitStart only peeks, so mainScreen
        // below can still take that same intent.
        awaitStart(verification);
        // the push token is checked before the main screen's own refresh can send it
        final String token = LongTermManager.getInstance().getNotificationsToken();
        assertEquals(token, user("1780000001").get("reg_id").getAsString());
        assertTrue(user("1780000001").get("verified").getAsBoolean());
        main = mainScreen(verification);
        int userId = LongTermManager.getInstance().getUserModel().getUserId();
        assertEquals("Account Eight", LongTermManager.getInstance().getUserModel().getUserName());

        // After sign-out no user is stored and the stored notification token is replaced later, so
        // the test waits until it differs from the sign-up token.
        main = logOut(main);
        assertNull(LongTermManager.getInstance().getUserModel());
        waitUntil("a new instance id", () -> !token.equals(LongTermManager.getInstance().getNotificationsToken()));

        logIn = logInScreen(main);
        type(logIn, R.id.mobileEditText, "0780000001");
        type(logIn, R.id.passwordEditText, "pass1");
        click(logIn, R.id.sendTextView);
        awaitStart(logIn);
        // Signing in sends the token current at that moment, the new one, to the server.
        assertEquals(LongTermManager.getInstance().getNotificationsToken(), user("1780000001").get("reg_id").getAsString());
        main = mainScreen(logIn);
        assertEquals(userId, LongTermManager.getInstance().getUserModel().getUserId());

        logIn = logInScreen(logOut(main));
        // A password typed before going to the reset screen must be cleared when the reset result
        // comes back.
        type(logIn, R.id.passwordEditText, "pass1");
        click(logIn, R.id.forgetPasswordTextView);
        final ForgotPasswordActivity forgot = startedActivity(logIn, ForgotPasswordActivity.class);
        type(forgot, R.id.phoneNumberEditText, "0780000001");
        click(forgot, R.id.sendTextView);
        waitUntil("the reset", forgot::isFinishing);
        // Robolectric does not pass a finished activity's result to the one that started it, so
        // the test hands forgot's result code and intent to logIn itself.
        shadowOf(logIn).receiveResult(forgot.getIntent(), shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        assertEquals("", text(logIn, R.id.passwordEditText));
        type(logIn, R.id.mobileEditText, "0780000001");
        // The new password is read from StandIn, so signing in with it shows that the reset took
        // effect on the server.
        type(logIn, R.id.passwordEditText, StandIn.lastResetPassword("1780000001"));
        click(logIn, R.id.sendTextView);
        mainScreen(next(logIn, NavigationMainActivity.class));
        assertEquals(userId, LongTermManager.getInstance().getUserModel().getUserId());
    }

    /**
     * Each tap fails a local check in a fixed order: phone, password, password length, then the
     * name in create mode. A three-character password gives min_pass, while a four-character one
     * passes that check, so the next missing field, the name, is reported.
     */
    @Test
    public void checksToastWithoutARequest() {
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        click(logIn, R.id.sendTextView);
        assertEquals(logIn.getString(R.string.add_phone), ShadowToast.getTextOfLatestToast());
        type(logIn, R.id.mobileEditText, "0780000002");
        click(logIn, R.id.sendTextView);
        assertEquals(logIn.getString(R.string.add_pass), ShadowToast.getTextOfLatestToast());
        type(logIn, R.id.passwordEditText, "123");
        click(logIn, R.id.sendTextView);
        assertEquals(logIn.getString(R.string.min_pass), ShadowToast.getTextOfLatestToast());
        click(logIn, R.id.createTextView);
        type(logIn, R.id.passwordEditText, "1234");
        click(logIn, R.id.sendTextView);
        assertEquals(logIn.getString(R.string.add_name), ShadowToast.getTextOfLatestToast());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(forgot, R.id.sendTextView);
        assertEquals(forgot.getString(R.string.add_phone), ShadowToast.getTextOfLatestToast());
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        click(verification, R.id.sendTextView);
        // This screen's message is checked against literal text, not a string resource.
        assertEquals("add verification code", ShadowToast.getTextOfLatestToast());
        // every request shows the progress dialog first
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Sends wrong or unknown data and follows where the app goes. A wrong password opens the reset
     * screen and an unknown number opens create mode. A known number in create mode opens the
     * reset screen again, and a new number leads to verification, where a wrong code gives an
     * alert.
     */
    @Test
    public void serverAnswersTurnTheScreens() {
        signIn("1780000003", "Known Eight");
        // Clears local storage so the app is signed out while StandIn still holds the user just
        // created.
        LongTermManager.getInstance().clearAll();
        final LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(logIn, R.id.mobileEditText, "0780000003");
        type(logIn, R.id.passwordEditText, "wrong-password");
        click(logIn, R.id.sendTextView);
        final ForgotPasswordActivity forgot = next(logIn, ForgotPasswordActivity.class);
        type(forgot, R.id.phoneNumberEditText, "0780000004");
        click(forgot, R.id.sendTextView);
        waitUntil("the reset's answer", () -> forgot.getString(R.string.this_phone_number).equals(ShadowToast.getTextOfLatestToast()));
        // A reset for a number StandIn does not know only shows the this_phone_number toast and
        // leaves the screen open.
        assertFalse(forgot.isFinishing());
        // logIn is still alive behind the reset screen and keeps the wrong password, so only the
        // number changes.
        type(logIn, R.id.mobileEditText, "0780000004");
        click(logIn, R.id.sendTextView);
        waitUntil("create mode", () -> logIn.findViewById(R.id.firstNameLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(logIn.getString(R.string.add_name), ShadowToast.getTextOfLatestToast());
        assertEquals(logIn.getString(R.string.create_account), text(logIn, R.id.sendTextView));

        type(logIn, R.id.nameEditText, "Again Eight");
        type(logIn, R.id.mobileEditText, "0780000003");
        click(logIn, R.id.sendTextView);
        next(logIn, ForgotPasswordActivity.class);
        // These answers come back as alert dialogs, read by alertAfterRequest, not as toasts.
        type(logIn, R.id.mobileEditText, "0");
        click(logIn, R.id.sendTextView);
        assertEquals("phone_number is missing", alertAfterRequest());
        type(logIn, R.id.mobileEditText, "0780000004");
        click(logIn, R.id.sendTextView);
        next(logIn, VerificationActivity.class);
        // A second tap with the same fields starts another VerificationActivity, and the test uses
        // that newer one.
        click(logIn, R.id.sendTextView);
        VerificationActivity verification = next(logIn, VerificationActivity.class);
        // Appending a digit to the real code makes it wrong; after the alert no user must be
        // stored.
        type(verification, R.id.verEditText, StandIn.lastVerificationCode("1780000004") + "9");
        click(verification, R.id.sendTextView);
        assertEquals("wrong verification code", alertAfterRequest());
        assertNull(LongTermManager.getInstance().getUserModel());
    }

    /**
     * Six taps must not open the dialog; switchServer's taps then open it, and each code is
     * expected to store a different service address. The address is cleared at the end so it does
     * not stay stored.
     */
    @Test
    public void sevenTapsOnTheTitleSwitchTheServer() {
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        for (int i = 0; i < 6; i++) {
            click(logIn, R.id.toolbar_title);
        }
        assertNull(ShadowDialog.getLatestDialog());
        switchServer(logIn, "1000");
        assertEquals("service-host.example/staging/admin/services/", LongTermManager.getInstance().getServerAddress());
        switchServer(logIn, "3000");
        assertEquals("service-host.example/reality/admin/services/", LongTermManager.getInstance().getServerAddress());
        LongTermManager.getInstance().clearAll();
    }

    private static void switchServer(LogInActivity logIn, String code) {
        for (int i = 0; i < 7; i++) {
            click(logIn, R.id.toolbar_title);
        }
        // getLatestDialog returns the most recently created dialog, which here is the code prompt
        // just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mainEditText)).setText(code);
        // The code is submitted through noButton, and the dialog must be closed afterwards.
        dialog.findViewById(R.id.noButton).performClick();
        assertFalse(dialog.isShowing());
    }

    private static NavigationMainActivity mainScreen(Activity from) {
        // Uses from itself when it already is the main screen, otherwise the
        // NavigationMainActivity it started; the wait on the person icon's listener keeps later
        // taps from doing nothing.
        final NavigationMainActivity main = from instanceof NavigationMainActivity ? (NavigationMainActivity) from : startedActivity(from, NavigationMainActivity.class);
        waitUntil("the main screen", () -> main.findViewById(R.id.toolbar_image_person).hasOnClickListeners());
        return main;
    }

    private static LogInActivity logInScreen(NavigationMainActivity main) {
        click(main, R.id.toolbar_image_person);
        return startedActivity(main, LogInActivity.class);
    }

    private static NavigationMainActivity logOut(NavigationMainActivity main) {
        settle();
        click(main, R.id.toolbar_image_settings);
        SettingsActivity settings = startedActivity(main, SettingsActivity.class);
        click(settings, R.id.signOutButton);
        // Sign-out goes back through SplashActivity; a guest's main screen must hide the settings
        // icon as INVISIBLE exactly, not GONE.
        NavigationMainActivity guest = mainScreen(startedActivity(settings, SplashActivity.class));
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.toolbar_image_settings).getVisibility());
        return guest;
    }

    private static void awaitStart(final Activity from) {
        // peekNextStartedActivity leaves the intent in place, so startedActivity can still take it
        // after the wait.
        waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        awaitStart(from);
        return startedActivity(from, expected);
    }

    /**
     * Waits for a showing dialog with a non-empty message, so a dialog without text does not
     * count. Dismissing it makes isShowing false, so a later call waits for a new dialog instead
     * of reading this one again.
     */
    private static String alertAfterRequest() {
        waitUntil("an alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().length() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /**
     * Matches phone_number exactly and returns null when no user has that number.
     */
    private static JsonObject user(String phone) {
        for (JsonObject user : StandIn.users()) {
            if (phone.equals(user.get("phone_number").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
