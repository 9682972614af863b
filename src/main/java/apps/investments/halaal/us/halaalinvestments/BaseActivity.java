/*
 * Base class for every screen. It keeps the activity in a context field, starts other screens with
 * a slide or fade animation, sets up a toolbar as the action bar with a title and a tinted up
 * icon, and shows progress, alert and yes/no dialogs. A subclass calls one of the initToolbar
 * methods only after its layout, which must contain R.id.toolbar with R.id.toolbar_title inside
 * it, has been set; otherwise the lookups return null and the next call throws. Every toolbar
 * helper turns on the up button, and onOptionsItemSelected handles that button for all of them by
 * finishing the screen.
 */
package apps.investments.halaal.us.halaalinvestments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base of every screen: the shared context field, the toolbar helpers, the common dialogs and the
 * start transitions.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so subclasses can use it before their own onResume sets it again.
     */
    protected Context context;
    /**
     * Built on the first showProgressDialog and reused after that, so hideProgressDialog always
     * dismisses the same instance. It stays null until the first show.
     */
    private AlertDialog progressDialog;

    /**
     * Callback for dialog buttons. It gets the tapped button's view and the dialog itself, so the
     * handler can dismiss the dialog or read from it.
     */
    public interface Click {
        void onClick(View v, Dialog dialog);
    }

    /**
     * The activity is cast from the callers' context. The new screen slides in from the left.
     */
    protected static void transitionTo(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // The platform applies overridePendingTransition to the transition that was just started,
        // so it must come directly after startActivity.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * The result comes back to this activity's onActivityResult with the same requestCode, and the
     * new screen slides in as in transitionTo.
     */
    protected static void transitionToWithResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Same as transitionTo, but the screens cross-fade instead of sliding.
     */
    protected static void transitionFadeTo(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Combines the cross-fade with a result that comes back under requestCode.
     */
    protected static void transitionFadeToWithResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, not the application context, so it can own windows such as dialogs.
        // It is null until onCreate runs.
        context = this;
    }

    /**
     * Hook for finding views. Subclasses override it and call super first.
     */
    protected void initViews() {
    }

    /**
     * Hook for attaching listeners. Subclasses override it and call super first.
     */
    protected void initListeners() {
    }

    /**
     * The up arrow of every toolbar closes the screen, including the toolbars that subclasses set
     * up themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives its up button. Every other item falls
        // through to super, which reports it as not handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plain toolbar with a back arrow. The layout decides its colours. The layout needs a toolbar
     * with a toolbar_title text view inside it.
     */
    protected void initToolbar(String title) {
        // findViewById returns null when the layout has no toolbar, and the next line then throws
        // NullPointerException.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title, so only the custom toolbar_title text shows the title
        // instead of both.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(title);
    }

    /**
     * Grey background, black title and black back arrow.
     */
    protected void initToolbarCreme(String title) {
        coloredToolbar(title, R.color.app_gray_inside, R.color.black, R.drawable.abc_ic_ab_back_material);
    }

    /**
     * The listener gets the taps on the title, with the title's own view id.
     */
    protected void initToolbarCreme(String title, View.OnClickListener onClickListener) {
        // Uses the title view that coloredToolbar returns, so there is no second lookup.
        TextView toolbarTitle = coloredToolbar(title, R.color.app_gray_inside, R.color.black, R.drawable.abc_ic_ab_back_material);
        toolbarTitle.setOnClickListener(onClickListener);
    }

    /**
     * Blue background with a white title and a white back arrow.
     */
    protected void initToolbarBlue(String title) {
        coloredToolbar(title, R.color.app_main_blue, R.color.White, R.drawable.abc_ic_ab_back_material);
    }

    /**
     * White toolbar whose X closes the screen. The listener gets the taps on toolbar_rest, which
     * must be inside the toolbar.
     */
    protected void initToolbarWhiteX(String title, View.OnClickListener onClickListener) {
        coloredToolbar(title, R.color.White, R.color.black, R.drawable.abc_ic_clear_material);
        // toolbar_rest is looked up in the whole layout, not only in the toolbar; if it is
        // missing, findViewById returns null and this line throws.
        findViewById(R.id.toolbar_rest).setOnClickListener(onClickListener);
    }

    /**
     * Same colours and X icon as initToolbarWhiteX, but with no extra listener; the X still closes
     * the screen through onOptionsItemSelected.
     */
    protected void initToolbarBlackX(String title) {
        coloredToolbar(title, R.color.White, R.color.black, R.drawable.abc_ic_clear_material);
    }

    /**
     * Sets the toolbar up as the action bar with the given background, title colour and up icon,
     * the icon tinted in the title colour. Returns the title view.
     */
    private TextView coloredToolbar(String title, int backgroundColor, int textColor, int upIcon) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        toolbarTitle.setTextColor(ContextCompat.getColor(this, textColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // users of the same icon resource, for example a black arrow next to a white one.
        Drawable upArrow = AppCompatResources.getDrawable(this, upIcon).mutate();
        // SRC_ATOP keeps the icon's shape from its alpha and paints it in the title colour.
        upArrow.setColorFilter(ContextCompat.getColor(this, textColor), PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar returns null until setSupportActionBar has run, so this
        // configuration must follow that call.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(title);
        return toolbarTitle;
    }

    /**
     * Not cancelable. A second call while it shows does nothing, so the dialogs never stack.
     */
    protected void showProgressDialog() {
        // The dialog is built once per activity, with the activity as its owner.
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(this)
                    .setView(new ProgressBar(this))
                    .setCancelable(false)
                    .create();
        }
        // Checking isShowing first means repeated calls do not show the same dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no progress dialog was ever shown.
     */
    protected void hideProgressDialog() {
        // The null check covers a hide that comes before any show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String message) {
        // A button with a null listener still closes the dialog, because AlertDialog dismisses on
        // button taps by default.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * OK passes its button and the dialog to the click, then closes the dialog.
     */
    protected void showAlertDialog(String message, final Click click) {
        // getButton returns null until the dialog has been shown, which is why the builder calls
        // show() before the button is fetched.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // The button's own listener is replaced after show, so the click gets the view.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click.onClick(view, dialog);
                // The dialog is dismissed after the callback, so the callback can still use the
                // dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * Yes passes its button and the dialog to the click and leaves closing to it. No closes the
     * dialog.
     */
    protected void showYesNoAlertDialog(String message, final Click yes) {
        // The No button has a null listener, so the default handling dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null)
                .setNegativeButton(android.R.string.no, null)
                .show();
        // Setting the button's own listener bypasses AlertDialog's built-in handler, which would
        // otherwise dismiss the dialog on every tap. The dialog stays open until yes closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.onClick(view, dialog);
            }
        });
    }

    /**
     * Short explanation of an icon. This overloads, and does not touch, Activity.showDialog(int).
     */
    protected void showDialog(String message) {
        // Delegates to the one-button alert with an OK button.
        showAlertDialog(message);
    }

    /**
     * The icon is shown under the message, and the one button closes the dialog.
     */
    protected void showMapAlertDialog(String message, int iconRes, String buttonText) {
        // The image view is created in code with no layout parameters, and the dialog places it in
        // its custom view area below the message.
        ImageView iconImageView = new ImageView(this);
        iconImageView.setImageResource(iconRes);
        // The button has a null listener, so tapping it just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setView(iconImageView)
                .setPositiveButton(buttonText, null)
                .show();
    }

    /**
     * The ANDROID_ID of this device.
     */
    protected String getAndroidId() {
        // Read from the secure settings through this activity's content resolver. The value is a
        // 64-bit number as a hex string, and from Android 8.0 it differs per app signing key and
        // user.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
