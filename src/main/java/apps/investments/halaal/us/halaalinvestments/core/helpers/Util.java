/*
 * Gathers stateless static helpers that screens and models call directly; apart from the TAG
 * constant, nothing is kept between calls. gsonBuilder builds a new Gson on every call, so each
 * model parse gets its own instance with the same snake_case naming. Methods that take a Context
 * read system services, display metrics or drawables from it. getString and convertToPx use
 * App.getContext() and the system resources instead, so they need no Context argument. The date,
 * map and drawable helpers turn server or resource values into what the UI shows.
 */
package apps.investments.halaal.us.halaalinvestments.core.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import apps.investments.halaal.us.halaalinvestments.core.App;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared across the app: logging, toasts, resources, connectivity, unit
 * conversion, map helpers and the Gson used by every model.
 */
public class Util {

    /**
     * Default log tag for Trace(String), also used by Trace(Context, String) when the context is
     * null.
     */
    private static final String TAG = "Util";

    /**
     * Returns the text without its last character. Empty or null text is returned as it is, which
     * RequestsUrls.concat relies on when no parameter has a value.
     */
    public static String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        // Drops exactly one character, e.g. "a=1&b=2&" becomes "a=1&b=2".
        return s.substring(0, s.length() - 1);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active or the active one is not yet connected; it does not test
        // whether the internet is actually reachable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Log.d throws on a null message, so messages go through String.valueOf
    public static void Trace(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void Trace(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The calling screen's class name is used as the tag.
     */
    public static void Trace(Context context, String msg) {
        // A null context falls back to the "Util" tag instead of throwing.
        Log.d(context != null ? context.getClass().getSimpleName() : TAG, String.valueOf(msg));
    }

    public static String getString(int resId) {
        return App.getContext().getString(resId);
    }

    /**
     * Gson for every model: camelCase fields map to snake_case keys, e.g. realtyId to realty_id.
     */
    public static Gson gsonBuilder() {
        // No Gson instance is shared: every caller gets a freshly built one with the same naming
        // policy.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    public static void Toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / DENSITY_DEFAULT (160) is the scale factor, e.g. 480 dpi gives 3.0, so 300
        // px becomes 100 dp. The float cast keeps the division from truncating, since 240/160 in
        // int arithmetic would give 1 instead of 1.5.
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Inverse of convertPixelsToDp: at 480 dpi the scale is 3.0, so 16 dp gives 48 px.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Uses the system display metrics, so no Context is needed.
     */
    public static int convertToPx(int dp) {
        // density is the same densityDpi/160 scale; Math.round gives whole pixels, e.g. 10 dp at
        // density 2.625 is 26.25, which rounds to 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Google Static Maps image centred on the point, with one marker on it.
     */
    public static String getMapImageUrl(double lat, double lng) {
        // Latitude and longitude are appended with Double's default text form, e.g. 40.7 stays
        // "40.7"; %7C is the URL-encoded "|" that separates the marker style from its position.
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng
                + "&zoom=15&size=600x300&maptype=roadmap&markers=color:red%7C" + lat + "," + lng
                + "&key=YOUR_STATIC_MAPS_API_KEY";
    }

    /**
     * Opens the point in a maps app. Without one, startActivity throws, and the callers catch it.
     */
    public static void startMap(Context context, String lat, String lng) {
        // The values are inserted as given, with no parsing; the q part repeats the point so the
        // maps app marks it as well as centring on it.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * The server sends dates as epoch seconds, e.g. "1507321818". They are shown as a date in the
     * device's time zone and locale.
     */
    public static String timeStampToLocalDate(String timeStamp) {
        // Multiplying by 1000L converts seconds to the milliseconds Date expects, in long
        // arithmetic, e.g. "1507321818" becomes 1507321818000. A null or non-numeric text throws
        // NumberFormatException.
        long millis = Long.parseLong(timeStamp) * 1000L;
        // Created on each call, so no SimpleDateFormat instance, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return dateFormat.format(new Date(millis));
    }

    /**
     * Draws the vector drawable at its intrinsic size into a bitmap, for use as a map marker icon.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle. A
        // drawable with no intrinsic size reports -1, and createBitmap then throws on the
        // non-positive width.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input is rejected before the pattern runs; the whole text must match, so a
        // trailing space fails.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
