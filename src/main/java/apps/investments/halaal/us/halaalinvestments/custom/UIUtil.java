/*
 * Static helpers that open or close the soft keyboard through the system InputMethodManager; the
 * private constructor keeps the class from being instantiated.
 */
package apps.investments.halaal.us.halaalinvestments.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * Opens the keyboard for the view, which should already have focus.
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as one the user did not make directly.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard of the focused view. With no focused view there is no keyboard to close.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token names the window whose keyboard is closed; flag 0
            // adds no extra hide condition.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
