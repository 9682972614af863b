/*
 * Runs the form for creating one real-estate listing and sending it to the server. onCreate reads
 * the RealtyMainModel passed in, builds a fresh RealtyModel, and wires each selector to a pick-one
 * dialog and each edit text to a watcher, so the model fills in as the user types and picks. A zip
 * lookup, an address search with a place lookup, and the map picker supply the city, coordinates,
 * zip and address name. Photos go through gallery, crop and compression into a horizontal list.
 * The send button runs a chain of checks, and only when all pass does sendApi post the model; on
 * status 200 it saves the listing and owner, starts ImageService, sets the result and finishes.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.CityOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.CommonOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.mangers.ShortTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CheckBoxModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.AddressModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.OwnerModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.RealtyMainModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.core.service.ImageService;
import apps.investments.halaal.us.halaalinvestments.ui.main.AddressAdapter;
import apps.investments.halaal.us.halaalinvestments.ui.main.MapActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class RealtyActivity extends BaseActivity implements View.OnClickListener {
    private UserModel userModel;
    /**
     * The listing being built. It is created in getIntents, filled by the watchers, dialogs and
     * lookups below, checked in onClick and posted by sendApi.
     */
    private RealtyModel realtyModel;
    /**
     * Read from the launching intent. Its id (500 to 507 in the tables below) picks the toolbar
     * title and the hidden fields, and its category type picks rent or sale.
     */
    private RealtyMainModel realtyMainModel;
    /**
     * Owner details typed on this screen. The owner watchers write into it and attach it to the
     * listing's user model, and addOwner stores it after a successful send.
     */
    private OwnerModel ownerModel;
    private CityModel cityModel;
    private LatLng latLng;
    /**
     * Images chosen for the listing, newest first because addImagesAdapter inserts at index 0. The
     * image adapter is built over this same list and edits it in place.
     */
    private ArrayList<ImageModel> imageModelArrayList;

    /**
     * Offers ticked in the offers list. showListsSelection replaces it with a new empty list, and
     * getThingsWeOffer turns it into text at send time.
     */
    private ArrayList<CheckBoxModel> checkBoxModelList;
    private ArrayList<AddressModel> addressArrayList;

    /**
     * Coordinates handed to the map picker. The zip lookup sets them, an existing model latitude
     * replaces them, and a failed lookup sets both back to null.
     */
    private String mapLat, maplng;
    /**
     * Working buffer for getThingsWeOffer, which clears it before each use.
     */
    private String showListsSelectionString = null;

    private LinearLayout imageUploadLinearLayout, offersLinearLayout, spaceLinearLayout;

    private RecyclerView recyclerView;

    private TextView numberOfRoomsTextView, numberOfBathRoomsTextView, floorsTextView, dedicatedToTextView, timeForRentTextView,
            spaceSelectorTextView, mapLocationTextView, buildingAgeTextView, commercialTextView, parkingTextView, sendTextView, selectCityTextView,
            streetNameTextView;

    private EditText ownerNameEditText, ownerPhoneNumberEditText, spaceEditText, priceEditText, titleEditText, zipCodeEditText,
            descriptionEditText;

    private ImageView mapImageView;

    /**
     * Request code that onActivityResult compares against to spot the map picker's result.
     */
    public static final int MAP_LOCATION = 999;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    public static final int UPLOAD_IMAGES = 7;

    private boolean numberOfRooms;

    private RecyclerView offerForYouRecyclerView;

    private RadioGroup furnitureRadioGroup;

    private RadioButton furnitureYesRadioGroup, furnitureNoRadioGroup;

    /**
     * Furniture answer as display text. It starts as the "no" string and is copied into the model
     * only in sendApi.
     */
    private String furnitureRadioGroupString;

    /**
     * Created on the first added image and reused after that, so deletions and additions act on
     * one adapter bound to imageModelArrayList.
     */
    private RealtyImageAdapter realtyImageAdapter;

    private AddressAdapter addressAdapter;

    /**
     * Handed to ImageService.start after a successful send. Both callbacks only write a log line.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.e("s", "s");
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.e("s", "s");
        }
    };

    /**
     * Puts the chosen category into the intent and launches this screen for a result, with
     * RealtyViewSellActivity.FROM_REALTY as the request code.
     */
    public static void start(Context context, RealtyMainModel realtyMainModel) {
        Intent intent = new Intent(context, RealtyActivity.class);
        intent.putExtra(IntentsKeys.MAIN_REALTY_MODEL, realtyMainModel);
        // The cast means context must be an Activity; any other Context throws ClassCastException
        // here.
        transitionToWithResult((Activity) context, intent, RealtyViewSellActivity.FROM_REALTY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realty);
        // Must run before toolBarInit, visibilityAndHide and textWatchers, which all read
        // realtyModel, realtyMainModel or ownerModel built here.
        getIntents();
        initViews();
        numberOfRooms();
        numberOfBathRooms();
        floorsTextView();
        buildingAgeTextView();
        spaceSelectorTextView();
        furnitureRadioGroup();
        mapLocation();
        timeForRentTextView();
        commercialTextView();
        parkingTextView();
        dedicatedToTextView();
        visibilityAndHide();
        // Watchers are attached before getOwnerInfo fills the owner fields. The filled text
        // therefore goes through the owner watchers and reaches ownerModel and the listing's user
        // model without a keystroke.
        textWatchers();
        getOwnerInfo();
        offerForYou();
        toolBarInit();
        selectCityTextView();

    }

    /**
     * Builds the listing from the intent. The user comes from LongTermManager and the type is the
     * category id as text, so id 503 becomes "503". Exceptions are printed and not rethrown, so a
     * missing extra leaves the later fields as far as they got.
     */
    private void getIntents() {
        try {
            Intent intent = getIntent();
            realtyMainModel = intent.getParcelableExtra(IntentsKeys.MAIN_REALTY_MODEL);
            userModel = LongTermManager.getInstance().getUserModel();
            realtyModel = new RealtyModel();
            realtyModel.setUserModel(userModel);
            ownerModel = new OwnerModel();
            cityModel = new CityModel();
            realtyModel.setType(String.valueOf(realtyMainModel.getId()));
            setCategoryTypeRentOr();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Maps the category to the code the rest of the screen tests. "Rent" in any letter case gives
     * "1", and any other value gives "2". A null category type throws inside the try and leaves
     * the model's category unset.
     */
    private void setCategoryTypeRentOr() {
        try {
            if (realtyMainModel.getCategoryType().equalsIgnoreCase("Rent")) {
                realtyModel.setCategoryType("1");
            } else {
                realtyModel.setCategoryType("2");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets the toolbar title from the category code and the main id. For rent with id 503, index 3
     * matches, giving the commercial-buildings name, a space, then the "for" string followed
     * directly by the for-rents string. An id with no match leaves the title unset.
     */
    private void toolBarInit() {
        try {
            if (realtyModel.getCategoryType().equalsIgnoreCase("1")) {
                String typeMain = Util.getString(R.string.for_rents);

                String[] nameArr = {getString(R.string.apartments), getString(R.string.villas),
                        getString(R.string.rooms_for_accommodation), getString(R.string.commercial_buildings),
                        getString(R.string.buildings), getString(R.string.farms_land), getString(R.string.chalets_resorts),
                        getString(R.string.other_real_estate)};
                // Parallel to nameArr: the name and id at the same index belong together, so the
                // two arrays must keep the same length and order.
                int[] realtyMainId = {500, 501, 502, 503, 504, 505, 506, 507};


                for (int x = 0; x < nameArr.length; x++) {
                    if (realtyMainId[x] == realtyMainModel.getId()) {
                        initToolbarBlue(String.format(Locale.getDefault(), "%s %s%s", nameArr[x], getString(R.string.for_string), typeMain));
                    }
                }

            } else {
                String typeMain = Util.getString(R.string.for_sales);

                String[] nameArr = {getString(R.string.apartments), getString(R.string.villas),
                        getString(R.string.commercial_buildings), getString(R.string.buildings),
                        getString(R.string.farms_land), getString(R.string.chalets_resorts), getString(R.string.other_real_estate)};
                // The sale tables leave out 502, so a sale listing with id 502 gets no toolbar
                // title from this loop.
                int[] realtyMainId = {500, 501, 503, 504, 505, 506, 507};


                for (int x = 0; x < nameArr.length; x++) {
                    if (realtyMainId[x] == realtyMainModel.getId()) {
                        initToolbarBlue(String.format(Locale.getDefault(), "%s %s%s", nameArr[x], getString(R.string.for_string), typeMain));
                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }


    }

    @Override
    protected void initViews() {
        // The super call runs first so that whatever the base class sets up is ready before the
        // lookups below.
        super.initViews();
        imageModelArrayList = new ArrayList<>();
        imageUploadLinearLayout = (LinearLayout) findViewById(R.id.imageUploadLinearLayout);
        offersLinearLayout = (LinearLayout) findViewById(R.id.offersLinearLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        numberOfRoomsTextView = (TextView) findViewById(R.id.numberOfRoomsTextView);
        numberOfBathRoomsTextView = (TextView) findViewById(R.id.numberOfBathRoomsTextView);
        floorsTextView = (TextView) findViewById(R.id.floorsTextView);
        buildingAgeTextView = (TextView) findViewById(R.id.buildingAgeTextView);
        spaceSelectorTextView = (TextView) findViewById(R.id.spaceSelectorTextView);
        selectCityTextView = (TextView) findViewById(R.id.selectCityTextView);
        mapLocationTextView = (TextView) findViewById(R.id.mapLocationTextView);
        // The location label starts hidden, and nothing in visibilityAndHide shows it again.
        mapLocationTextView.setVisibility(View.GONE);
        timeForRentTextView = (TextView) findViewById(R.id.timeForRentTextView);
        commercialTextView = (TextView) findViewById(R.id.commercialTextView);
        parkingTextView = (TextView) findViewById(R.id.parkingTextView);
        dedicatedToTextView = (TextView) findViewById(R.id.dedicatedToTextView);
        offerForYouRecyclerView = (RecyclerView) findViewById(R.id.offerForYouRecyclerView);
        offerForYouRecyclerView.setHasFixedSize(true);
        offerForYouRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        furnitureRadioGroup = (RadioGroup) findViewById(R.id.furnitureRadioGroup);
        furnitureYesRadioGroup = (RadioButton) findViewById(R.id.furnitureYesRadioGroup);
        furnitureNoRadioGroup = (RadioButton) findViewById(R.id.furnitureNoRadioGroup);
        titleEditText = (EditText) findViewById(R.id.titleEditText);
        zipCodeEditText = (EditText) findViewById(R.id.zipCodeEditText);
        descriptionEditText = (EditText) findViewById(R.id.descriptionEditText);
        priceEditText = (EditText) findViewById(R.id.priceEditText);
        streetNameTextView = (TextView) findViewById(R.id.streetNameTextView);
        ownerNameEditText = (EditText) findViewById(R.id.ownerNameEditText);
        ownerPhoneNumberEditText = (EditText) findViewById(R.id.ownerPhoneNumberEditText);
        spaceEditText = (EditText) findViewById(R.id.spaceEditText);
        sendTextView = (TextView) findViewById(R.id.sendTextView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mapImageView = (ImageView) findViewById(R.id.mapImageView);
        spaceLinearLayout = (LinearLayout) findViewById(R.id.spaceLinearLayout);

        imageUploadLinearLayout.setOnClickListener(this);
        // mapLocation runs later in onCreate and replaces this listener with its own, which opens
        // the same map picker with the same coordinates.
        mapLocationTextView.setOnClickListener(this);
        mapImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the inherited context field at this activity each time it resumes. The dialogs,
        // adapters and toasts in this class use that field.
        context = this;

    }

    /**
     * Hides the fields that do not apply to the main category id. Each branch lists its own
     * fields. The offers block stays visible only for 502 or for an id outside 500 to 507, and an
     * unknown id hides nothing. Hidden fields are never filled, so their model values stay unset.
     */
    private void visibilityAndHide() {
        if (realtyMainModel.getId() == 500) {
            timeForRentTextView.setVisibility(View.GONE);
            commercialTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);

        } else if (realtyMainModel.getId() == 501) {

            timeForRentTextView.setVisibility(View.GONE);
            commercialTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            floorsTextView.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            spaceLinearLayout.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);

        } else if (realtyMainModel.getId() == 502) {
            numberOfRoomsTextView.setVisibility(View.GONE);
            numberOfBathRoomsTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            buildingAgeTextView.setVisibility(View.GONE);
            spaceLinearLayout.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            commercialTextView.setVisibility(View.GONE);
            floorsTextView.setVisibility(View.GONE);
            // Rooms for accommodation keep the rent-period field only when renting; category code
            // "2" (sale) hides it.
            if (realtyModel.getCategoryType().equalsIgnoreCase("2")) {
                timeForRentTextView.setVisibility(View.GONE);
            }
        } else if (realtyMainModel.getId() == 503) {
            numberOfRoomsTextView.setVisibility(View.GONE);
            numberOfBathRoomsTextView.setVisibility(View.GONE);
            timeForRentTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            buildingAgeTextView.setVisibility(View.GONE);
            spaceLinearLayout.setVisibility(View.GONE);
            floorsTextView.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);
        } else if (realtyMainModel.getId() == 504) {
            numberOfRoomsTextView.setVisibility(View.GONE);
            numberOfBathRoomsTextView.setVisibility(View.GONE);
            timeForRentTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            buildingAgeTextView.setVisibility(View.GONE);
            spaceLinearLayout.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            commercialTextView.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);
        } else if (realtyMainModel.getId() == 505) {
            numberOfRoomsTextView.setVisibility(View.GONE);
            numberOfBathRoomsTextView.setVisibility(View.GONE);
            timeForRentTextView.setVisibility(View.GONE);
            buildingAgeTextView.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            floorsTextView.setVisibility(View.GONE);
            commercialTextView.setVisibility(View.GONE);
            parkingTextView.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);
        } else if (realtyMainModel.getId() == 506) {
            timeForRentTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            spaceLinearLayout.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            commercialTextView.setVisibility(View.GONE);
            floorsTextView.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);
        } else if (realtyMainModel.getId() == 507) {
            numberOfRoomsTextView.setVisibility(View.GONE);
            numberOfBathRoomsTextView.setVisibility(View.GONE);
            timeForRentTextView.setVisibility(View.GONE);
            dedicatedToTextView.setVisibility(View.GONE);
            buildingAgeTextView.setVisibility(View.GONE);
            spaceLinearLayout.setVisibility(View.GONE);
            floorsTextView.setVisibility(View.GONE);
            furnitureRadioGroup.setVisibility(View.GONE);
            offersLinearLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Prefills the owner fields from the last saved owner. The local ownerModel shadows the field,
     * but setting the text fires the watchers, which copy the values into the field. Null parts
     * are left blank.
     */
    private void getOwnerInfo() {
        try {
            OwnerModel ownerModel = LongTermManager.getInstance().getOwnerModel();
            if (ownerModel != null && ownerModel.getOwnerName() != null) {
                ownerNameEditText.setText(ownerModel.getOwnerName());
            }

            if (ownerModel != null && ownerModel.getOwnerPhoneNumber() != null) {
                ownerPhoneNumberEditText.setText(ownerModel.getOwnerPhoneNumber());
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Each selector method below has the same shape: a fixed option array and a click that opens
     * showList on it. The text colour turns black as the dialog opens, even if it is then
     * cancelled.
     */
    private void numberOfRooms() {
        String[] arr = {getString(R.string.studio), getString(R.string._1), getString(R.string._2), getString(R.string._3),
                getString(R.string._4), getString(R.string._5), "+6"};
        numberOfRoomsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberOfRooms = true;
                showList(arr, numberOfRoomsTextView);
                numberOfRoomsTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * Builds ten offer entries with ids 0 to 9, one per label. removeOnCheck matches entries by
     * these ids, so each label needs a distinct id.
     */
    private void offerForYou() {
        String[] arr = {getString(R.string.elvetor), getString(R.string.internet), getString(R.string.Kitchen), getString(R.string.gym),
                getString(R.string.cable), getString(R.string.stair), getString(R.string.heat), getString(R.string.pool), getString(R.string.wheel), getString(R.string.pets)};
        ArrayList<CheckBoxModel> checkBoxModelArrayList = new ArrayList<>();

        for (int x = 0; x < arr.length; x++) {
            CheckBoxModel checkBoxModel = new CheckBoxModel();
            checkBoxModel.setSelectedText(arr[x]);
            checkBoxModel.setId(x);
            checkBoxModelArrayList.add(checkBoxModel);
        }
        numberOfRooms = true;
        showListsSelection(checkBoxModelArrayList);
    }

    /**
     * Loads a static map picture for latLng into mapImageView through Glide, using the URL from
     * Util.getMapImageUrl. Nothing loads while latLng is null, and load errors are printed.
     */
    private void mapImageView() {
        RealtyActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (latLng != null) {
                        Glide.with(context).load(Util.getMapImageUrl(latLng.latitude, latLng.longitude)).into(mapImageView);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    private void numberOfBathRooms() {
        // Bathroom counts are literal text, not resources, so they show the same in every locale.
        String[] arr = {"1", "2", "3", "4", "5", "+6"};
        numberOfBathRoomsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, numberOfBathRoomsTextView);
                numberOfBathRoomsTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    private void floorsTextView() {
        String[] arr = {getString(R.string.basement), getString(R.string.floore), getString(R.string.first_floore), getString(R.string.second_floore),
                getString(R.string.third_floor), getString(R.string.furth_floore), getString(R.string.fifth_floor), getString(R.string.more_than_that)};
        floorsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, floorsTextView);
                floorsTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    private void buildingAgeTextView() {
        String[] arr = {getString(R.string.under_construction), getString(R.string.one_month), getString(R.string.one_years), getString(R.string.more_years),
                getString(R.string.alot_years), getString(R.string.more_twnty_years)};
        buildingAgeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, buildingAgeTextView);
                buildingAgeTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * The chosen unit is stored through setSpaceMeter in showList.
     */
    private void spaceSelectorTextView() {
        String[] arr = {getString(R.string.meter), getString(R.string.sqwer)};
        spaceSelectorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, spaceSelectorTextView);
                spaceSelectorTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    private void timeForRentTextView() {
        String[] arr = {getString(R.string.day), getString(R.string.week), getString(R.string.month), getString(R.string.year)};
        timeForRentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, timeForRentTextView);
                timeForRentTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    private void commercialTextView() {
        String[] arr = {getString(R.string.office), getString(R.string.store), getString(R.string.warehous), getString(R.string.gallery),
                getString(R.string.all_building), getString(R.string.staff_accomodation), getString(R.string.full_floor), getString(R.string.hotel),
                getString(R.string.commercial_villa), getString(R.string.complex), getString(R.string.factory)};
        commercialTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, commercialTextView);
                commercialTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    private void parkingTextView() {
        String[] arr = {getString(R.string.no_pa), getString(R.string.of_set), getString(R.string.offs)};
        parkingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, parkingTextView);
                parkingTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    private void dedicatedToTextView() {
        String[] arr = {getString(R.string.residential), getString(R.string.commercial), getString(R.string.agricultural), getString(R.string.multiple_use),
                getString(R.string.industrial), getString(R.string.other)};
        dedicatedToTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(arr, dedicatedToTextView);
                dedicatedToTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * Opens the map picker seeded with mapLat and maplng, which are still null until a zip lookup
     * succeeds.
     */
    private void mapLocation() {
        mapLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MapActivity.startOverLocation(context, mapLat, maplng);
            }
        });
    }

    /**
     * Tapping the street name field opens the address search dialog, which writes its choice back
     * into that same field.
     */
    private void selectCityTextView() {
        streetNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressList(streetNameTextView);
            }
        });
    }


    /**
     * Records the furniture answer as display text. The default is set before the listener, so an
     * untouched group sends "no", and any other checked id leaves the value as it was.
     */
    private void furnitureRadioGroup() {
        furnitureRadioGroupString = getString(R.string.nos);
        furnitureRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.furnitureNoRadioGroup:
                        furnitureRadioGroupString = getString(R.string.nos);
                        break;
                    case R.id.furnitureYesRadioGroup:
                        furnitureRadioGroupString = getString(R.string.yess);
                        break;
                }
            }
        });
    }

    /**
     * From Android M on, the gallery opens at once only if read permission is already granted.
     * Otherwise a prompt is shown and onRequestPermissionsResult opens the gallery after approval.
     * Earlier versions grant the permission at install.
     */
    private void pickListingImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkStoragePermission(UPLOAD_IMAGES)) {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts the prompt and
     * returns false, so the caller must wait for the result callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkStoragePermission(int requestCode) {
        boolean granted = false;
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else {
            granted = true;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case UPLOAD_IMAGES:
                // An empty result array, which happens when the prompt is interrupted, or a denial
                // leaves the gallery closed with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }

                break;
        }
    }

    private void openGallery() {
        // With 7 images held the check still passes, so the list can reach 8 before the alert
        // shows. The picked file comes back through onActivityResult.
        if (imageModelArrayList != null && imageModelArrayList.size() <= 7) {
            EasyImage.openGallery(this, 0);
        } else {
            showAlertDialog(Util.getString(R.string.morea));
        }

    }

    /**
     * Each watcher copies the whole current text into the model on every change. Clearing a field
     * stores an empty string rather than null, so the null checks in onClick still pass after a
     * field is emptied.
     */
    private void textWatchers() {
        titleEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realtyModel.setTitle(s.toString());

            }

            public void afterTextChanged(Editable editable) {

            }
        });

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realtyModel.setDescription(s.toString());

            }

            public void afterTextChanged(Editable editable) {

            }
        });

        priceEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realtyModel.setPrice(s.toString());
            }

            public void afterTextChanged(Editable editable) {

            }
        });

        // Each owner change also re-attaches ownerModel to the listing's user model. The send
        // checks read the owner only through that path.
        ownerNameEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ownerModel.setOwnerName(s.toString());
                realtyModel.getUserModel().setOwnerModel(ownerModel);
            }

            public void afterTextChanged(Editable editable) {

            }
        });

        ownerPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ownerModel.setOwnerPhoneNumber(s.toString());
                realtyModel.getUserModel().setOwnerModel(ownerModel);
            }

            public void afterTextChanged(Editable editable) {

            }
        });


        spaceEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realtyModel.setSpace(s.toString());
            }

            public void afterTextChanged(Editable editable) {

            }
        });


        zipCodeEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text of five or more characters is stored and looked up. Typing "12345"
                // fires one lookup, and a sixth character fires another. Deleting back to "1234"
                // keeps "12345" in the model.
                if (s.length() >= 5) {
                    realtyModel.setZipCode(s.toString());
                    getLocationFromZipCode(s.toString());
                }

            }

            public void afterTextChanged(Editable editable) {

            }
        });


    }

    /**
     * Resolves a zip to a city on the server. On success it shows "City-State", stores the city in
     * the listing and seeds the map coordinates. Any failure, in the callback or from the server,
     * restores the placeholder text and grey colour and clears the city, so the send check then
     * asks for a city. A null response changes nothing.
     */
    private void getLocationFromZipCode(String zipCode) {
        try {
            if (zipCode != null && !TextUtils.isEmpty(zipCode)) {
                RealtyOperator.getCityByZipCode(zipCode, new Operator.OnServerResponseListener<CityModel>() {
                    @Override
                    public void onSuccess(CityModel response) {
                        if (response != null) {
                            try {
                                mapLat = response.getLatitude();
                                maplng = response.getLongitude();
                                selectCityTextView.setText(String.format(Locale.getDefault(), "%s-%s", response.getCityName(), response.getStateName()));
                                realtyModel.setCityModel(response);
                                selectCityTextView.setTextColor(context.getResources().getColor(R.color.black));

                                // Zip coordinates never overwrite the model. A latitude already
                                // set, by the map result or by getPlaceById, is kept and seeds the
                                // map picker in place of the zip's coordinates.
                                if (realtyModel != null && realtyModel.getLatitude() != null) {
                                    mapLat = realtyModel.getLatitude();
                                    maplng = realtyModel.getLongitude();
                                }
                            } catch (Exception ex) {
                                mapLat = null;
                                maplng = null;
                                selectCityTextView.setText(Util.getString(R.string.select_city));
                                realtyModel.setCityModel(null);
                                selectCityTextView.setTextColor(context.getResources().getColor(R.color.app_divider_color));
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorModel e) {
                        mapLat = null;
                        maplng = null;
                        selectCityTextView.setText(Util.getString(R.string.select_city));
                        realtyModel.setCityModel(null);
                        selectCityTextView.setTextColor(context.getResources().getColor(R.color.app_divider_color));
                        e.getMessage();
                    }
                });
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Opens a search dialog for addresses. Every change to the query sends a lookup for the whole
     * query text, and the results replace the dialog's list. Returning false from both callbacks
     * leaves the SearchView's own handling in place.
     */
    protected void showAddressList(final TextView textview) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_list_city_dialog);
        final SearchView searchView = (SearchView) dialog.findViewById(R.id.cityNameSearchView);

        searchView.setQueryHint(getString(R.string.search_for_address_name));
        // Opening the search field 100 ms after setup gives the dialog time to show first, so the
        // field opens ready for typing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RealtyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchView.setIconified(false);
                    }
                });
            }
        }, 100);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                cityArrayList(searchView.getQuery().toString(), textview, dialog);

                return false;

            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Rebuilds the dialog's address list for each search result. A null or empty result, or a null
     * target view, shows the no-match toast instead. Choosing an entry sets the field text, closes
     * the dialog, stores the address name and then looks up the place for coordinates and zip.
     */
    private void initCityAdapter(final TextView textview, final Dialog dialog, ArrayList<AddressModel> cityArrayList) {
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        if (cityArrayList != null && cityArrayList.size() > 0 && textview != null) {
            addressAdapter = new AddressAdapter(context, cityArrayList,
                    new AddressAdapter.Clicks() {
                        @Override
                        public void click(AddressModel addressModel, int position) {

                            try {
                                textview.setText(String.format(Locale.getDefault(), "%s", addressModel.getAddress()));
                                dialog.dismiss();
                                realtyModel.setAddressName(addressModel.getAddress());
                                getPlaceById(addressModel.getPlaceId());

                            } catch (Exception ex) {
                                ex.getMessage();
                            }

                        }
                    });
            recyclerView.setAdapter(addressAdapter);
        } else {
            Util.Toast(context, Util.getString(R.string.no_match_city));
        }

    }

    /**
     * Fetches a chosen place's details. Only a response with latitude, longitude and zip all
     * present is used: the coordinates go into the listing before the zip text is set, so the zip
     * lookup that follows keeps them.
     */
    private void getPlaceById(String placeId) {
        CityOperator.getPlaceById(placeId, new Operator.OnServerResponseListener<CityModel>() {
            @Override
            public void onSuccess(CityModel response) {
                try {
                    if (response != null && (response.getLatitude() != null) && (response.getLongitude() != null)
                            && response.getZipCode() != null) {
                        realtyModel.setLatitude(response.getLatitude());
                        realtyModel.setLongitude(response.getLongitude());
                        // Setting the zip text fires the zip watcher. With five or more
                        // characters, that runs the zip lookup, which keeps these place
                        // coordinates because the latitude was just set.
                        zipCodeEditText.setText(response.getZipCode());
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                }


            }

            @Override
            public void onError(ErrorModel e) {
                // The error path hides the progress dialog even though this call did not show one.
                hideProgressDialog();
                e.getMessage();

            }
        });
    }

    /**
     * Sends one address search per call. Empty text sends nothing, so clearing the search box
     * leaves the last list in place. The progress dialog is hidden on success, on error and if the
     * call itself throws.
     */
    private void cityArrayList(String text, final TextView textview, final Dialog dialog) {

        if (text != null && !TextUtils.isEmpty(text)) {
            try {

                showProgressDialog();

                CityOperator.getAddress(text, new Operator.OnServerResponseListener<ArrayList<AddressModel>>() {
                    @Override
                    public void onSuccess(ArrayList<AddressModel> response) {
                        try {
                            hideProgressDialog();
                            addressArrayList = response;
                            initCityAdapter(textview, dialog, addressArrayList);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }

                    @Override
                    public void onError(ErrorModel e) {
                        hideProgressDialog();
                        e.getMessage();

                    }
                });
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a single-choice dialog over the given labels. A pick sets the tapped view's text,
     * closes the dialog and stores the same text in the model field chosen by the view's id. A
     * view id with no case only changes the shown text.
     */
    protected void showList(final String[] array, final TextView textview) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_list_dialog);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        RealtyStringAdapter realtyStringAdapter = new RealtyStringAdapter(context, array,
                new RealtyStringAdapter.Clicks() {
                    @Override

                    public void click(String txt, int position) {
                        textview.setText(txt);
                        dialog.dismiss();
                        switch (textview.getId()) {
                            case R.id.buildingAgeTextView:
                                realtyModel.setBuildingAge(txt);
                                break;
                            case R.id.commercialTextView:
                                realtyModel.setBuildingType(txt);
                                break;
                            case R.id.dedicatedToTextView:
                                realtyModel.setDedicatedTo(txt);
                                break;
                            case R.id.floorsTextView:
                                realtyModel.setFloorsNumber(txt);
                                break;
                            case R.id.mapLocationTextView:
                                realtyModel.setRooms(txt);
                                break;
                            case R.id.numberOfBathRoomsTextView:
                                realtyModel.setBathrooms(txt);
                                break;
                            case R.id.numberOfRoomsTextView:
                                realtyModel.setRooms(txt);
                                break;
                            case R.id.parkingTextView:
                                realtyModel.setParkingType(txt);
                                break;
                            case R.id.spaceSelectorTextView:
                                realtyModel.setSpaceMeter(txt);
                                break;
                            case R.id.timeForRentTextView:
                                realtyModel.setTimeForRent(txt);
                                break;
                        }

                    }
                });
        recyclerView.setAdapter(realtyStringAdapter);

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Binds the offers list. The selection list is replaced before binding, so earlier ticks are
     * dropped each time this runs. Ticking appends the entry and unticking removes it by id.
     */
    protected void showListsSelection(ArrayList<CheckBoxModel> checkBoxModelArrayList) {
        checkBoxModelList = new ArrayList<>();
        OfferForYouAdapter offerForYouAdapter = new OfferForYouAdapter(context, checkBoxModelArrayList,
                new OfferForYouAdapter.Clicks() {
                    @Override
                    public void add(CheckBoxModel checkBoxModel, int position) {
                        try {
                            checkBoxModelList.add(checkBoxModel);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    }

                    @Override
                    public void remove(CheckBoxModel checkBoxModel, int position) {
                        try {
                            removeOnCheck(checkBoxModel);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    }
                });
        offerForYouRecyclerView.setAdapter(offerForYouAdapter);

    }

    /**
     * Removes the selected entries whose id matches the unticked entry. An id that is not present
     * leaves the list unchanged.
     */
    private void removeOnCheck(CheckBoxModel checkBoxModel) {
        try {
            for (int x = 0; x < checkBoxModelList.size(); x++) {
                if (checkBoxModel.getId() == checkBoxModelList.get(x).getId()) {
                    checkBoxModelList.remove(x);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Turns the ticked offers into one text value for the send request. It returns null for an
     * empty list or when an exception stops the loop, because the local result is assigned only
     * after the loop ends.
     */
    private String getThingsWeOffer(ArrayList<CheckBoxModel> checkBoxModelArrayList) {
        String showListsSelectionString = null;
        try {
            this.showListsSelectionString = null;
            for (int x = 0; x < checkBoxModelArrayList.size(); x++) {
                // Each text is put in front of what came before, with a trailing comma. For [A, B]
                // this gives "B,A,": reverse order, always ending in a comma. The field is cleared
                // before the loop, so a repeated send lists each text once and an empty list
                // returns null.
                if (this.showListsSelectionString != null) {
                    this.showListsSelectionString = String.format(Locale.getDefault(), "%s,",
                            checkBoxModelArrayList.get(x).getSelectedText()) + this.showListsSelectionString;
                } else {
                    this.showListsSelectionString = String.format(Locale.getDefault(), "%s,",
                            checkBoxModelArrayList.get(x).getSelectedText());
                }
            }
            showListsSelectionString = this.showListsSelectionString;
        } catch (Exception ex) {
            ex.getMessage();
        }


        return showListsSelectionString;
    }


    /**
     * Makes a compressed copy of the cropped image, limited to 200 by 200 pixels, and adds its
     * path to the image list. When called on the UI thread, as from onActivityResult, the block
     * runs at once. Compression errors are swallowed and no image is added.
     */
    private void addFileImagePath(final File imageFile) {
        RealtyActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File compressedImageFile = new Compressor(RealtyActivity.this)
                            .setMaxWidth(200)
                            .setMaxHeight(200)
                            .compressToFile(imageFile);

                    ImageModel imageModel = new ImageModel();
                    imageModel.setFilePath(String.valueOf(compressedImageFile));
                    addImagesAdapter(imageModel);
                    // Sets the model's images after every addition so the list sent later matches
                    // what is shown.
                    realtyModel.setImageModels(imageModelArrayList);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
    }

    /**
     * Puts a new image at the front of the list and refreshes the horizontal list. The first call
     * creates the adapter and later calls only notify it. The delete callback removes the entry at
     * its position only when that position is inside the list.
     */
    private void addImagesAdapter(final ImageModel model) {
        imageModelArrayList.add(0, model);

        if (realtyImageAdapter == null) {
            realtyImageAdapter = new RealtyImageAdapter(context, imageModelArrayList,
                    new RealtyImageAdapter.Clicks() {
                        @Override
                        public void click(ImageModel imageMode, int position) {

                        }

                        @Override
                        public void delete(ImageModel imageModel, int position) {

                            try {
                                if (imageModelArrayList != null && position < imageModelArrayList.size()) {
                                    imageModelArrayList.remove(position);
                                    realtyImageAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        }
                    });
        } else {
            realtyImageAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(realtyImageAdapter);
        // The image strip is visible whenever the list has entries and hidden when it is empty.
        if (imageModelArrayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the server to delete an image by its id. The local entry is removed only when the reply
     * parses as JSON with status 200 and the position is still inside the list. Parse errors are
     * printed, and server errors leave the list unchanged.
     */
    private void removeImageApi(final ImageModel imageModel, final int position) {
        CommonOperator.removeImage(imageModel.getId(), new Operator.OnServerResponseListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    if (jsonObject.getInt("status") == 200) {
                        if (imageModelArrayList != null && position < imageModelArrayList.size()) {
                            imageModelArrayList.remove(position);
                            realtyImageAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorModel e) {
                e.getMessage();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent skips every branch, so a cancelled pick or crop with no intent is
        // ignored. A failed crop returns its error with data and is ignored as well.
        if (data != null) {
            // The map result carries latitude and longitude as text. Both go into the listing, and
            // addLocationName then turns them into a readable address name.
            if (requestCode == MAP_LOCATION) {
                try {
                    Util.Toast(context, getString(R.string.location_is_saved));
                    String lat = data.getStringExtra(IntentsKeys.MAIN_LAT);
                    String lon = data.getStringExtra(IntentsKeys.MAIN_LONG);
                    String streetName = data.getStringExtra(IntentsKeys.STREET_NAME);
                    realtyModel.setLatitude(lat);
                    realtyModel.setLongitude(lon);
                    addLocationName(realtyModel);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode == 7458) {
                // A picked file is not added directly. It is first sent to the cropper with a
                // fixed aspect ratio, and the crop result comes back through the branch below.
                // Picker errors are ignored.
                EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                    @Override
                    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                        CropImage.activity(Uri.fromFile(imageFile))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setFixAspectRatio(true)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .start((Activity) context);
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                        // Remove the taken photo if the camera was canceled
                        if (source == EasyImage.ImageSource.CAMERA) {
                            File photoFile = EasyImage.lastlyTakenButCanceledPhoto(context);
                            if (photoFile != null) photoFile.delete();
                        }
                    }
                });
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                String imagePat = "/";
                String filePath = result.getUri().toString();
                // Strip the URI scheme prefix to get the file path
                for (int x = 0; x < filePath.length(); x++) {
                    if (x > 7) {
                        String character = String.valueOf(filePath.charAt(x));
                        imagePat = imagePat + character;
                    }
                }
                File imageFile = new File(imagePat);
                addFileImagePath(imageFile);

            }
        }
    }

    /**
     * Reverse-geocodes the model's coordinates to one address on the calling thread. It sets the
     * label to "Property Location: Area-Street" and the address name to "Area - Street", with a
     * null part shown as empty, so "Texas" with no street gives "Texas - ". An exception,
     * including from unparsable or null coordinates, is printed and leaves the address name
     * unchanged.
     */
    private void addLocationName(RealtyModel realtyModel) {
        try {
            Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
            List<Address> addresses = gcd.getFromLocation(Double.parseDouble(realtyModel.getLatitude()), Double.
                    parseDouble(realtyModel.getLongitude()), 1);
            if (addresses != null && addresses.size() > 0) {
                String adminArea = addresses.get(0).getAdminArea();
                String locality = addresses.get(0).getLocality();
                String thoroughfare = addresses.get(0).getThoroughfare();
                mapLocationTextView.setText(String.format(Locale.getDefault(), "Property Location: %s-%s", adminArea != null ? adminArea : "", thoroughfare != null ? thoroughfare : ""));
                realtyModel.setAddressName(String.format(Locale.getDefault(), "%s - %s", adminArea != null ? adminArea : "", thoroughfare != null ? thoroughfare : ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the listing with the offers text. The furniture answer is copied in here because its
     * listener only updates the string field. The progress dialog is hidden on every reply before
     * the result is read.
     */
    private void sendApi() {
        showProgressDialog();
        realtyModel.setFurnishings(furnitureRadioGroupString);
        RealtyOperator.sendRealty(realtyModel, getThingsWeOffer(checkBoxModelList),
                new Operator.OnServerResponseListener<StartModel>() {
                    @Override
                    public void onSuccess(StartModel response) {
                        hideProgressDialog();
                        try {
                            // On success the activity finishes. Any other status, or an id that is
                            // not a number, shows the error message so the user can send again.
                            if (response.getStatus() == 200) {
                                // The returned id must parse as an integer. Otherwise the catch
                                // below shows the error message and the activity stays open.
                                realtyModel.setRealtyId(Integer.parseInt(response.getRealityId()));
                                ShortTermManager.getInstance().setRealtyModel(realtyModel);
                                // The saved listing is read back from ShortTermManager and handed
                                // to ImageService together with mConnection.
                                ImageService.start(context, ShortTermManager.getInstance().getRealtyModel(), mConnection);
                                // Saving the owner here lets getOwnerInfo prefill the next
                                // listing.
                                addOwner();
                                sendMeNotification();
                                RealtyActivity.this.setResult(RealtyViewSellActivity.ADD_REALTY);
                                RealtyActivity.this.finish();
                            } else {
                                showAlertDialog(Util.getString(R.string.som));
                            }
                        } catch (Exception ex) {
                            showAlertDialog(Util.getString(R.string.som));
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel e) {
                        hideProgressDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    private void sendMeNotification() {
    }

    /**
     * Stores the current owner in LongTermManager. Exceptions are swallowed, so a failure only
     * means no prefill next time.
     */
    private void addOwner() {
        try {
            LongTermManager.getInstance().setOwnerModel(ownerModel);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Routes clicks from the image area, the map picture and the send button. The send checks run
     * in a fixed order and stop at the first failure with its own toast: city, images, owner phone
     * present, phone length, owner name, title, description, latitude, zip, address name. For
     * example, a phone of "12345" (5 characters) stops at the length check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageUploadLinearLayout:
                pickListingImage();
                break;
            case R.id.mapImageView:
                MapActivity.startOverLocation(context, mapLat, maplng);
                break;
            case R.id.sendTextView:
                if (realtyModel != null && realtyModel.getCityModel() != null && realtyModel.getCityModel().getCityName() != null) {
                    if (imageModelArrayList != null && imageModelArrayList.size() > 0) {
                        // The owner model is reachable here only after an owner watcher has run,
                        // either from typing or from the prefill in getOwnerInfo.
                        if (realtyModel != null && realtyModel.getUserModel() != null && realtyModel.getUserModel().getOwnerModel() != null
                                && realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber() != null) {
                            // The phone needs at least 7 characters; "1234567" passes.
                            if (realtyModel != null && realtyModel.getUserModel() != null && realtyModel.getUserModel().getOwnerModel() != null &&
                                    realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber().length() >= 7) {
                                if (realtyModel != null && realtyModel.getUserModel() != null && realtyModel.getUserModel().getOwnerModel() != null
                                        && realtyModel.getUserModel().getOwnerModel().getOwnerName() != null) {
                                    if (realtyModel != null && realtyModel.getTitle() != null) {

                                        if (realtyModel != null && realtyModel.getDescription() != null) {


                                            // A latitude comes only from the map result or a
                                            // place lookup. A city chosen by zip alone does not
                                            // set it.
                                            if (realtyModel.getLatitude() != null) {

                                                // The zip is stored only when five or more
                                                // characters were typed, or when a place lookup set
                                                // the field.
                                                if (realtyModel != null && realtyModel.getZipCode() != null) {
                                                    // The address name comes from an address chosen in
                                                    // the search dialog or from a map result that
                                                    // geocoded successfully.
                                                    if (realtyModel != null && realtyModel.getAddressName() != null) {
                                                        sendApi();
                                                    } else {
                                                        Util.Toast(context, getString(R.string.set_address_location));
                                                    }
                                                } else {
                                                    Util.Toast(context, getString(R.string.set_city_zip_code));
                                                }

                                            } else {
                                                Util.Toast(context, getString(R.string.set_map_location));
                                            }
                                        } else {
                                            Util.Toast(context, getString(R.string.add_description));
                                        }

                                    } else {
                                        Util.Toast(context, getString(R.string.add_title));
                                    }
                                } else {
                                    Util.Toast(context, getString(R.string.add_owner_name));
                                }
                            } else {
                                Util.Toast(context, getString(R.string.add_valid));
                            }
                        } else {
                            Util.Toast(context, getString(R.string.add_owner));
                        }

                    } else {
                        Util.Toast(context, getString(R.string.add_images_));
                    }

                } else {
                    Util.Toast(context, getString(R.string.add_city));
                }

                break;
        }
    }
}
