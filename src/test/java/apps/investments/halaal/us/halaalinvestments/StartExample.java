/*
 * Runs the app from the launcher in a test and prints what the main screen shows. freshStart
 * resets shared state, SplashActivity is built, the main activity it started is brought up, and
 * the test waits until the tabs and the pager are filled from the server. It then prints the
 * toolbar city, every tab name and each card title, visiting every pager page so that its cards
 * get laid out.
 */
package apps.investments.halaal.us.halaalinvestments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;

/**
 * The start: plays the host's part (the stand-in servers, the launcher in Robolectric) and prints
 * what the main screen shows once it has loaded. Run it with `mvn -q test -Dtest=StartExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        freshStart();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final NavigationMainActivity main = startedActivity(splash, NavigationMainActivity.class);
        final TabLayout tabs = main.findViewById(R.id.tabs);
        final ViewPager cards = main.findViewById(R.id.pager);
        // The lambda reads the views afresh on each pass, after the looper has delivered any
        // answers.
        waitUntil("the listings", () -> tabs.getTabCount() > 0 && cards.getAdapter() != null);

        System.out.println("City: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            types.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Types: " + types);
        // LinkedHashSet keeps first-seen order and drops a title seen again, since neighbouring
        // pages stay children across steps.
        Set<CharSequence> titles = new LinkedHashSet<>();
        // The pager keeps only nearby pages as children, so each page is made current before its
        // children are read.
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            cards.setCurrentItem(i, false);
            // The condition holds at once, so this idles the main looper a single time, which lets
            // the pager lay out the new page.
            waitUntil("card " + i, () -> true);
            for (int c = 0; c < cards.getChildCount(); c++) {
                View card = cards.getChildAt(c);
                titles.add(((TextView) card.findViewById(R.id.titleTextView)).getText());
            }
        }
        System.out.println("Listings (" + tabs.getTabAt(tabs.getSelectedTabPosition()).getText() + "):");
        for (CharSequence title : titles) {
            System.out.println("  " + title);
        }
    }
}
