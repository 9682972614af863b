/*
 * Robolectric tests of adding a listing through RealtyActivity. The first follows the full path
 * from the main screen's person icon through the rent category grid to the form. Its send finishes
 * the form and starts ImageService, which attaches the photos to the new listing, and the main
 * screen then shows it. Other tests cover the order in which send reports missing fields, removed
 * photos and unknown zips, a send retried after going offline, the remembered rent or sale tab,
 * and ImageService restarted without an intent. The static helpers fill the form as a user would.
 * zip waits for the city lookup, pickStreet goes through the address dialog, and pick feeds the
 * gallery and crop results back in. They must all run on a live RealtyActivity.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.RealtyMainModel;
import apps.investments.halaal.us.halaalinvestments.core.service.ImageService;
import apps.investments.halaal.us.halaalinvestments.ui.SplashActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.MapActivity;
import apps.investments.halaal.us.halaalinvestments.ui.main.NavigationMainActivity;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandIn;

import static apps.investments.halaal.us.halaalinvestments.TestSupport.freshStart;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.signIn;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.startedActivity;
import static apps.investments.halaal.us.halaalinvestments.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user adds a listing with photos from the main screen's person icon.
 */
@RunWith(RobolectricTestRunner.class)
public class AddListingTest {

    @Test
    public void addsListingWithTwoPhotosAndShowsItOnTheMainScreen() throws Exception {
        freshStart();
        signIn("1790900001", "Add Tester");
        // The main screen was last left on Zarqa, where the listing goes.
        LongTermManager.getInstance().setCityModel(CityModel.parse(new JSONObject(
                "{city_id:3,city_name:'ZRQAA',state_name:'Zarqa Governorate',latitude:'32.0577812',longitude:'36.096742',zip_code:'13110'}")));
        // The main screen is reached through the splash screen, so it loads the Zarqa city stored
        // just above.
        NavigationMainActivity main = startedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get(), NavigationMainActivity.class);
        main.findViewById(R.id.toolbar_image_person).performClick();
        RealtyMainActivity realtyMain = startedActivity(main, RealtyMainActivity.class);
        // Picks the rent tab, then the first category in its grid, which opens the form.
        realtyMain.findViewById(R.id.forRentTextView).performClick();
        clickRow((RecyclerView) realtyMain.findViewById(R.id.recyclerView), 0);
        RealtyActivity realty = startedActivity(realtyMain, RealtyActivity.class);

        realty.findViewById(R.id.numberOfRoomsTextView).performClick();
        // Row 3 of the rooms dialog is what the listing later stores as rooms "3".
        clickRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 3);
        realty.findViewById(R.id.furnitureYesRadioGroup).performClick();
        text(realty, R.id.titleEditText, "Flat by the Zarqa park");
        text(realty, R.id.descriptionEditText, "Two rooms, sunny");
        text(realty, R.id.priceEditText, "300");
        text(realty, R.id.ownerNameEditText, "Hala Owner");
        text(realty, R.id.ownerPhoneNumberEditText, "0790900001");
        // Picking the street fills the zip code, and the zip fills the city, before the photos are
        // added.
        pickStreet(realty, "King Hussein Street, ZRQAA");
        addPhoto(realty, Color.RED);
        addPhoto(realty, Color.BLUE);
        assertEquals(2, ((RecyclerView) realty.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        realty.findViewById(R.id.sendTextView).performClick();
        waitUntil("the listing is sent", realty::isFinishing);
        // Sending starts ImageService with the listing under extr_realty. Robolectric only records
        // started services, so the test builds the service and runs its command itself.
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ImageService.class, service).create().startCommand(0, 1);
        int id = ((RealtyModel) service.getParcelableExtra("extr_realty")).getRealtyId();
        // Images are attached by the service after the listing exists, so the test waits until
        // both show on the stored listing.
        waitUntil("both images attached", () -> StandIn.listing(id).getAsJsonArray("image_models").size() == 2);
        JsonObject listing = StandIn.listing(id);
        assertEquals("Flat by the Zarqa park", listing.get("title").getAsString());
        // type is the id of the category chosen in the grid, 500.
        assertEquals("500", listing.get("type").getAsString());
        assertEquals("1", listing.get("category_type").getAsString());
        assertEquals("ZRQAA", listing.getAsJsonObject("city_model").get("city_name").getAsString());
        // The zip code comes from the picked street, through the place lookup in pickStreet.
        assertEquals("13110", listing.get("zip_code").getAsString());
        assertEquals("3", listing.get("rooms").getAsString());
        assertEquals("Yes", listing.get("furnishings").getAsString());
        // The owner phone typed on the form is stored nested under user_model and owner_model.
        assertEquals("0790900001", listing.getAsJsonObject("user_model").getAsJsonObject("owner_model").get("owner_phone").getAsString());
        assertTrue(listing.get("address_name").getAsString().contains("King Hussein Street"));
        // The picked street's own point, not the point of its zip code.
        assertEquals("32.0617812", listing.get("latitude").getAsString());

        ShadowActivity sent = shadowOf(realty);
        // The form's result is handed back to RealtyMainActivity, and a second of looper time lets
        // its result dialog appear.
        shadowOf(realtyMain).receiveResult(realty.getIntent(), sent.getResultCode(), sent.getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(realtyMain.getString(R.string.result_msg), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button dismisses the dialog before the screen is finished.
        alert.findViewById(android.R.id.button1).performClick();
        realtyMain.finish();
        // The main screen is handed RealtyMainActivity's result code and is expected to reload its
        // cards, so the test waits for the new title to appear.
        shadowOf(main).receiveResult(realtyMain.getIntent(), shadowOf(realtyMain).getResultCode(), null);
        ViewPager cards = main.findViewById(R.id.pager);
        waitUntil("the new listing on the main screen", () -> cardTitles(cards).contains("Flat by the Zarqa park"));
    }

    @Test
    public void theUploadServiceRestartedWithoutItsIntentKeepsRunning() {
        // the system restarts a killed sticky service with a null intent
        ImageService service = Robolectric.buildService(ImageService.class).create().get();
        // With a null intent and the retry flag, onStartCommand still returns START_STICKY rather
        // than failing.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
    }

    @Test
    public void sendToastsTheFirstMissingFieldInItsOrder() throws Exception {
        freshStart();
        signIn("1790900002", "Check Tester");
        RealtyActivity realty = openForm(500, "Rent");
        View send = realty.findViewById(R.id.sendTextView);
        // assertSendToasts also checks that no service started, so each refused send sends
        // nothing.
        assertSendToasts(send, R.string.add_city);
        // A known zip fills the city as "ZRQAA-Zarqa Governorate", which clears the city check;
        // photos are checked next.
        zip(realty, "13110", "ZRQAA-Zarqa Governorate");
        assertSendToasts(send, R.string.add_images_);
        addPhoto(realty, Color.GREEN);
        // The signed-in user is the owner until the owner fields are typed.
        text(realty, R.id.ownerPhoneNumberEditText, "079090");
        // A phone this short is refused before the owner name is asked for.
        assertSendToasts(send, R.string.add_valid);
        text(realty, R.id.ownerPhoneNumberEditText, "0790900002");
        assertSendToasts(send, R.string.add_owner_name);
        text(realty, R.id.ownerNameEditText, "Hala Owner");
        assertSendToasts(send, R.string.add_title);
        text(realty, R.id.titleEditText, "Checked flat");
        assertSendToasts(send, R.string.add_description);
        text(realty, R.id.descriptionEditText, "Checked");
        // With every text field filled, the missing map point is what remains.
        assertSendToasts(send, R.string.set_map_location);
        // A point from the map picker: the host's Geocoder names no street there.
        MapActivity.startOverLocation(realty, "32.06", "36.09");
        Intent map = shadowOf(realty).getNextStartedActivity();
        // The latitude and longitude come back as the extras MapActivity returns, with
        // RealtyActivity.MAP_LOCATION passed as the result code.
        shadowOf(realty).receiveResult(map, RealtyActivity.MAP_LOCATION, new Intent()
                .putExtra(IntentsKeys.MAIN_LAT, "32.07").putExtra(IntentsKeys.MAIN_LONG, "36.1"));
        assertEquals(realty.getString(R.string.location_is_saved), ShadowToast.getTextOfLatestToast());
        // A point with no street named there still fails the send, this time with
        // set_address_location.
        assertSendToasts(send, R.string.set_address_location);
        assertFalse(realty.isFinishing());
    }

    @Test
    public void aRemovedPhotoOrAnUnknownZipStopsTheSend() throws Exception {
        freshStart();
        signIn("1790900003", "Reset Tester");
        RealtyActivity realty = openForm(500, "Rent");
        View send = realty.findViewById(R.id.sendTextView);
        zip(realty, "13110", "ZRQAA-Zarqa Governorate");
        addPhoto(realty, Color.GREEN);
        RecyclerView photos = realty.findViewById(R.id.recyclerView);
        // Waits for the thumbnail row to exist before its remove button is looked up.
        waitUntil("the thumbnail", () -> photos.getChildCount() == 1);
        // Tapped twice before the row is gone.
        View remove = photos.getChildAt(0).findViewById(R.id.xImageView);
        remove.performClick();
        remove.performClick();
        // Two taps on the one row remove a single photo without an error, which leaves the list
        // empty.
        assertEquals(0, photos.getAdapter().getItemCount());
        // A picked file that is no image fails the crop and adds nothing. Like a device, the host
        // then decodes no bitmap from it.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The broken file goes through the same gallery-and-crop path as a real photo.
        pick(realty, File.createTempFile("broken", ".png", realty.getCacheDir()));
        // Invalid image data is allowed again straight away, so the photo added next decodes.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        assertSendToasts(send, R.string.add_images_);
        addPhoto(realty, Color.GREEN);
        // An unknown zip puts the city back to the select_city prompt, and send then asks for a
        // city again.
        zip(realty, "99999", realty.getString(R.string.select_city));
        assertSendToasts(send, R.string.add_city);
    }

    @Test
    public void aSendRetriedAfterGoingOfflineListsTheOffersOnce() throws Exception {
        freshStart();
        signIn("1790900006", "Retry Tester");
        RealtyActivity realty = openForm(502, "Rent");
        text(realty, R.id.titleEditText, "Room by the Zarqa park");
        text(realty, R.id.descriptionEditText, "One room");
        text(realty, R.id.ownerNameEditText, "Hala Owner");
        text(realty, R.id.ownerPhoneNumberEditText, "0790900006");
        pickStreet(realty, "King Hussein Street, ZRQAA");
        addPhoto(realty, Color.RED);
        RecyclerView offers = realty.findViewById(R.id.offerForYouRecyclerView);
        // The offers load later, so the test waits until at least two rows exist before tapping
        // the first two.
        waitUntil("the offers", () -> offers.getChildCount() > 1);
        offers.getChildAt(0).findViewById(R.id.titleTextView).performClick();
        offers.getChildAt(1).findViewById(R.id.titleTextView).performClick();

        ConnectivityManager connectivity = (ConnectivityManager) realty.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the first send do nothing: the form stays open.
        network.setActiveNetworkInfo(null);
        realty.findViewById(R.id.sendTextView).performClick();
        assertFalse(realty.isFinishing());
        network.setActiveNetworkInfo(online);
        // The same form is sent again once the network is restored.
        realty.findViewById(R.id.sendTextView).performClick();
        waitUntil("the listing is sent", realty::isFinishing);
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        int id = ((RealtyModel) service.getParcelableExtra("extr_realty")).getRealtyId();
        // Each chosen offer appears once, each followed by a comma, even though send was tapped
        // twice.
        assertEquals(realty.getString(R.string.internet) + "," + realty.getString(R.string.elvetor) + ",",
                StandIn.listing(id).get("things_we_offer").getAsString());
    }

    @Test
    public void saleTabIsRememberedAndItsCategoryOpensTheSaleForm() {
        freshStart();
        signIn("1790900004", "Tab Tester");
        RealtyMainActivity first = Robolectric.buildActivity(RealtyMainActivity.class).setup().get();
        // The rent tab shows eight categories.
        assertEquals(8, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        first.findViewById(R.id.forSaleTextView).performClick();
        // A new RealtyMainActivity opens on the sale tab chosen above, so the choice is
        // remembered.
        RealtyMainActivity again = Robolectric.buildActivity(RealtyMainActivity.class).setup().get();
        RecyclerView grid = again.findViewById(R.id.recyclerView);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Row 1 of the sale grid is the villas category.
        clickRow(grid, 1);
        RealtyActivity realty = startedActivity(again, RealtyActivity.class);
        assertEquals("Villas for Sale", ((TextView) realty.findViewById(R.id.toolbar_title)).getText().toString());
        // The villa sale form keeps the rooms field but hides the floors and furniture fields.
        assertEquals(View.VISIBLE, realty.findViewById(R.id.numberOfRoomsTextView).getVisibility());
        assertEquals(View.GONE, realty.findViewById(R.id.floorsTextView).getVisibility());
        assertEquals(View.GONE, realty.findViewById(R.id.furnitureRadioGroup).getVisibility());
    }

    public static RealtyActivity openForm(int type, String category) {
        // Builds the form's input the way a category row would pass it: a RealtyMainModel with the
        // type id and the category name.
        RealtyMainModel model = new RealtyMainModel();
        model.setId(type);
        model.setCategoryType(category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtyActivity.class)
                .putExtra(IntentsKeys.MAIN_REALTY_MODEL, model);
        return Robolectric.buildActivity(RealtyActivity.class, intent).setup().get();
    }

    static void zip(RealtyActivity realty, String zip, String city) {
        text(realty, R.id.zipCodeEditText, zip);
        TextView cityView = realty.findViewById(R.id.selectCityTextView);
        // The zip lookup fills the city later, so the test waits for the exact text expected, or
        // for the select_city prompt when the zip is unknown.
        waitUntil("city " + city, () -> cityView.getText().toString().equals(city));
    }

    static void assertSendToasts(View send, int message) {
        // The click, the toast and the check that no service started happen in that order, so each
        // call checks only this one send.
        send.performClick();
        assertEquals(send.getContext().getString(message), ShadowToast.getTextOfLatestToast());
        // getNextStartedService takes the service from the queue, so a service left over from this
        // send could not be counted again later.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private static String cardTitles(ViewPager cards) {
        // Titles of the built pages only, joined by newlines, for a contains check.
        StringBuilder titles = new StringBuilder();
        for (int c = 0; c < cards.getChildCount(); c++) {
            titles.append(((TextView) cards.getChildAt(c).findViewById(R.id.titleTextView)).getText()).append('\n');
        }
        return titles.toString();
    }

    static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void clickRow(RecyclerView list, int row) {
        // A row exists only once the grid has laid out that many children, so the test waits for
        // it.
        waitUntil("row " + row, () -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
    }

    /**
     * Searches the street in the address dialog and picks the first match; the place lookup then
     * fills the zip code, and the zip lookup the city.
     */
    static void pickStreet(RealtyActivity realty, String street) {
        realty.findViewById(R.id.streetNameTextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.cityNameSearchView)).setQuery(street, false);
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        waitUntil("addresses", () -> list.getChildCount() > 0);
        // The first match is taken, so the street text must be specific enough that its first
        // match is the street wanted.
        list.getChildAt(0).findViewById(R.id.cityLinearLayout).performClick();
        TextView city = realty.findViewById(R.id.selectCityTextView);
        // The expected city is fixed as ZRQAA, so pickStreet suits streets in that city only.
        waitUntil("city from the zip", () -> city.getText().toString().startsWith("ZRQAA"));
    }

    static void addPhoto(RealtyActivity realty, int color) throws Exception {
        File png = File.createTempFile("photo", ".png", realty.getCacheDir());
        // A 60 by 40 bitmap filled with one colour gives each added photo known content.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(realty, png);
    }

    /**
     * Gallery pick (EasyImage), then the crop screen, as the system answers them.
     */
    static void pick(RealtyActivity realty, File file) throws Exception {
        // The read permission is granted before the tap, so the upload area goes straight to the
        // gallery.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        realty.findViewById(R.id.imageUploadLinearLayout).performClick();
        Intent gallery = shadowOf(realty).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery's answer is RESULT_OK with the file's URI, as the system would return it.
        shadowOf(realty).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageActivity crop = startedActivity(realty, CropImageActivity.class);
        // The crop screen's own result is passed back to the form, which adds the photo, or
        // nothing when the crop failed.
        shadowOf(realty).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Idling the main looper lets the form finish handling the crop result before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
