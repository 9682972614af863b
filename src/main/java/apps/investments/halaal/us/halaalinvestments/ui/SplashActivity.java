/*
 * Launcher activity that only routes. onCreate hands off to NavigationMainActivity.start and
 * finishes, and clearAndStart restarts the app by starting this activity in a cleared task.
 */
package apps.investments.halaal.us.halaalinvestments.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

/**
 * Launcher entry. It has no layout of its own: it opens the main screen and closes itself, so
 * Back from the main screen leaves the app.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Used after sign-out. These flags clear the whole task, so the app starts over from here. The
     * context must be an Activity because of the cast below. A zero transition suppresses the
     * animation.
     */
    public static void clearAndStart(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; it ends every activity in the task
        // before this one starts, so Back cannot return to the earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish comes after the start call, so the main screen has already been requested when
        // this activity goes away.
        NavigationMainActivity.start(context);
        finish();
    }
}
