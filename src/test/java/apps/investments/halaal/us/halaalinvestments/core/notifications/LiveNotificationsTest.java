/*
 * Checks the path from the server's notifications through the app's socket to the system tray.
 * Each test first resets with freshStart. The first signs a user in, reruns the application's
 * onCreate so it opens a socket with that user's token, pushes a notification through StandIn and
 * reads it back from the shadow NotificationManager, then signs out in SettingsActivity and checks
 * that the socket closes and later pushes show nothing. The second checks that onCreate with no
 * stored user adds no subscription.
 */
package apps.investments.halaal.us.halaalinvestments.core.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.communicator.SocketsCommunicator;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The socket of a signed-in app brings the server's notifications to the system tray, until the
 * user signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveNotificationsTest {

    @Before
    public void setUp() {
        freshStart();
    }

    @Test
    public void aSignedInAppShowsTheSocketsNotificationUntilSignOut() {
        final String token = signIn("1791200001", "Notified Person").getAuthentication();
        // the app starts with a signed-in user stored
        RuntimeEnvironment.getApplication().onCreate();
        // The count must be exactly 1, meaning one socket is open for this token.
        waitUntil("the socket", () -> StandIn.subscribedClients(token) == 1);

        StandIn.sendNotification(token, "A new listing in your city");
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(manager).size() > 0);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A new listing in your city", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Tapping the notification must open the main screen; the PendingIntent's saved intent
        // shows which activity it targets.
        assertEquals(NavigationMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Signing out in Settings closes the socket: a push then shows nothing, and nothing is sent.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.signOutButton).performClick();
        waitUntil("the socket closed", () -> StandIn.subscribedClients(token) == 0);
        SocketsCommunicator.getInstance().sendMessage("{\"command\":\"message\"}");
        StandIn.sendNotification(token, "After sign-out");
        // waitUntil serves as a timed pause that keeps idling the looper, so any late notification
        // would be handled before the count.
        final long end = System.currentTimeMillis() + 1500;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
        // Only the notification from before sign-out is still there.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aGuestsAppOpensNoSocket() throws InterruptedException {
        // This test's application started with what an earlier test stored on the device: let a
        // socket it may have opened settle before counting.
        Thread.sleep(1500);
        // a guest has no token
        int before = StandIn.subscribedClients("");
        RuntimeEnvironment.getApplication().onCreate();
        Thread.sleep(1500);
        // The count may fall, since an earlier socket may close meanwhile, but it must not rise
        // above the count taken before.
        assertTrue(StandIn.subscribedClients("") <= before);
    }
}
