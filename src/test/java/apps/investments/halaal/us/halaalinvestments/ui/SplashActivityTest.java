/*
 * Checks the launcher's hand-off. After setup the splash activity is finishing, the intent it
 * started targets NavigationMainActivity, and building that activity from the same intent gives a
 * screen with tabs and a pager.
 */
package apps.investments.halaal.us.halaalinvestments.ui;

import android.content.Intent;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherOpensTheMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // finish is called inside onCreate, so setup already leaves the activity finishing.
        assertTrue(splash.get().isFinishing());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), next.getComponent().getClassName());

        // Built from next so that the main screen gets exactly the extras the splash activity
        // sent.
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.tabs));
        assertNotNull(main.findViewById(R.id.pager));
    }
}
