/*
 * Shows the full details of one real-estate listing, either for sale, for rent or as an
 * investment, and lets the user buy shares, call the owner, open the map, email the contact
 * address, or delete the listing when signed in with one specific user id. onCreate links the
 * views, reads the stored user and the MiniRealtyModel from the launching intent, builds the
 * toolbar, and then fetches the full RealtyModel by id. When that fetch succeeds, the fields are
 * filled in and two nearby-place lookups (food and schools) start, each of which fills its own
 * list. Results go back to the caller through setResult after a delete, and a reload runs after an
 * activity result with code 999.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.GoogleMapModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.TypeModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.payment.PaymentActivity;
import apps.investments.halaal.us.halaalinvestments.ui.user.LogInActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own click listener for the info icons, the buy button and the two toolbar
 * icons, so every tap on them is routed through the switch in onClick.
 */
public class RealtyViewSellActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView nearestSchoolsRecyclerView;
    private LinearLayout nearestSchoolStaticHeaderLinearLayout;

    //Xml connect
    private RecyclerView realtyImagesRecyclerView;
    //nearestCafesRecyclerView
    private RecyclerView nearestCafesRecyclerView;
    private ImageView priceImageView;
    private ImageView bathImageView;
    private ImageView roomImageView;
    private ImageView homeImageView;
    private ImageView mapImageView;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView priceTextView;
    private TextView bathTextView;
    private TextView roomTextView;
    private TextView homeTextView;
    private TextView buyTextView;
    private TextView divPaymentTextView;
    private TextView numberOfSharesTextView;
    private TextView ownerPhoneTextView;
    private ImageView sizeImageView;
    private ImageView furnitureImageView;
    private ImageView garageImageView;
    private ImageView ageImageView;
    private TextView sizeTextView;
    private TextView furnitureTextView;
    private TextView garageTextView;
    private TextView usPhoneTextView;
    private TextView ageTextView;
    private TextView statusTextView;
    private EditText buyEditText;
    private LinearLayout titleLinearLayout;
    //Using For hide
    private LinearLayout typeLinearLayout;
    private LinearLayout descriptionLinearLayout;
    private LinearLayout landForLinearLayout;
    private LinearLayout apartmentTypeLinearLayout;
    private LinearLayout nearestLocationStaticHeaderLinearLayout;
    private LinearLayout ownerNameLinearLayout;
    private LinearLayout ownerPhoneLinearLayout;
    private LinearLayout paymentLinearLayout;
    private LinearLayout statusLinearLayout;
    private TextView typesTextView;
    private TextView landForTextView;
    private TextView apartmentTypeTextView;
    //Progress
    private ProgressBar progressBar;
    //Models
    private MiniRealtyModel miniRealtyModel;
    /**
     * Full listing fetched from the server; it stays null until getRealtyViewById succeeds, so
     * everything that reads it runs from that success path or from later taps.
     */
    private RealtyModel realtyModel;

    //Delete (visible only for the admin user)
    private ImageView toolbarImageShare;

    private ImageView vectorBackImageView;

    /**
     * Root database reference, set in initViews; only logPhoneCall writes through it.
     */
    private DatabaseReference mDatabase;

    /**
     * Extra key under which deleteRealty returns the deleted listing's id to the caller.
     */
    public static String REALTY_ID = "realty_id";
    /**
     * Intent extra flag set only by startInvestment; getIntents reads it with a default of false.
     */
    public static String REALTY_INVESTMENT = "realty_investment";
    private boolean isInvestment;

    /**
     * Result code passed to setResult after a successful delete, so the caller can tell a delete
     * from a plain back press.
     */
    public static int DELETE_REALTY = 555;
    public static int ADD_REALTY = 222;
    /**
     * Request code used by both start methods, so the caller receives this screen's result under
     * it.
     */
    public static int FROM_REALTY = 444;
    /**
     * Request code for the CALL_PHONE permission prompt; onRequestPermissionsResult matches on it
     * to repeat the owner-phone tap.
     */
    private static final int CALL_OWNER = 8;

    //User Models
    private UserModel userModel;


    public RealtyViewSellActivity() {
    }

    /**
     * Opens the screen for a listing, casting context to Activity, so callers must pass an
     * Activity and not an application context.
     */
    public static void start(Context context, MiniRealtyModel miniRealtyModel) {
        Intent intent = new Intent(context, RealtyViewSellActivity.class);
        intent.putExtra(IntentsKeys.REALTY_MODEL, miniRealtyModel);
        transitionToWithResult((Activity) context, intent, FROM_REALTY);
    }

    /**
     * Same as start, but also sets the REALTY_INVESTMENT flag to true in the intent.
     */
    public static void startInvestment(Context context, MiniRealtyModel miniRealtyModel) {
        Intent intent = new Intent(context, RealtyViewSellActivity.class);
        intent.putExtra(IntentsKeys.REALTY_MODEL, miniRealtyModel);
        intent.putExtra(REALTY_INVESTMENT, true);
        transitionToWithResult((Activity) context, intent, FROM_REALTY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be linked before anything touches them, and the intent must be
        // read before the toolbar title and the fetch, because both use miniRealtyModel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realty_sell_view);
        initViews();
        getStoredUser();
        getIntents();
        // The toolbar first shows the short model's title, or the generic realty string if there
        // is none; the full fetch does not change the toolbar title later.
        if (miniRealtyModel != null && miniRealtyModel.getTitle() != null) {
            initToolbarLocal(miniRealtyModel.getTitle());
        } else {
            initToolbarLocal(getString(R.string.realty));
        }
        // Needs a MiniRealtyModel from the intent, because the fetch reads its realty id directly.
        getRealtyViewById();
    }

    /**
     * Any failure while reading the extras is only printed, which leaves miniRealtyModel null and
     * isInvestment false.
     */
    private void getIntents() {
        try {
            Intent intent = getIntent();
            miniRealtyModel = intent.getParcelableExtra(IntentsKeys.REALTY_MODEL);
            isInvestment = intent.getBooleanExtra(REALTY_INVESTMENT, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the signed-in user once; paymentMethod uses this value, while the owner-phone and
     * delete checks read the user again each time.
     */
    private void getStoredUser() {
        try {
            userModel = LongTermManager.getInstance().getUserModel();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared context field to this activity every time the screen comes back to the
        // front.
        context = this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //Progress
        progressBar = findViewById(R.id.progressBar);
        realtyImagesRecyclerView = findViewById(R.id.realtyImagesRecyclerView);
        // All three lists turn off nested scrolling, so they move with the enclosing page instead
        // of scrolling on their own; the images run horizontally, and the cafes and schools run
        // vertically.
        realtyImagesRecyclerView.setHasFixedSize(false);
        realtyImagesRecyclerView.setNestedScrollingEnabled(false);
        realtyImagesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        //Nearest
        nearestCafesRecyclerView = findViewById(R.id.nearestCafesRecyclerView);
        nearestCafesRecyclerView.setHasFixedSize(false);
        nearestCafesRecyclerView.setNestedScrollingEnabled(false);
        nearestCafesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //nearestSchoolsRecyclerView
        nearestSchoolsRecyclerView = findViewById(R.id.nearestSchoolsRecyclerView);
        nearestSchoolsRecyclerView.setHasFixedSize(false);
        nearestSchoolsRecyclerView.setNestedScrollingEnabled(false);
        nearestSchoolsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        priceImageView = findViewById(R.id.priceImageView);
        bathImageView = findViewById(R.id.bathImageView);
        roomImageView = findViewById(R.id.roomImageView);
        homeImageView = findViewById(R.id.homeImageView);
        mapImageView = findViewById(R.id.mapImageView);
        titleTextView = findViewById(R.id.titleTextView);
        descriptionTextView = findViewById(R.id.descriptionTextView);
        priceTextView = findViewById(R.id.priceTextView);
        bathTextView = findViewById(R.id.bathTextView);
        roomTextView = findViewById(R.id.roomTextView);
        homeTextView = findViewById(R.id.homeTextView);
        buyTextView = findViewById(R.id.buyTextView);
        divPaymentTextView = findViewById(R.id.divPaymentTextView);
        numberOfSharesTextView = findViewById(R.id.numberOfSharesTextView);
        ownerPhoneTextView = findViewById(R.id.ownerPhoneTextView);

        sizeImageView = findViewById(R.id.sizeImageView);
        furnitureImageView = findViewById(R.id.furnitureImageView);
        garageImageView = findViewById(R.id.garageImageView);
        ageImageView = findViewById(R.id.ageImageView);
        sizeTextView = findViewById(R.id.sizeTextView);
        furnitureTextView = findViewById(R.id.furnitureTextView);
        garageTextView = findViewById(R.id.garageTextView);
        ageTextView = findViewById(R.id.ageTextView);
        typesTextView = findViewById(R.id.typesTextView);
        landForTextView = findViewById(R.id.landForTextView);
        apartmentTypeTextView = findViewById(R.id.apartmentTypeTextView);
        usPhoneTextView = findViewById(R.id.usPhoneTextView);
        statusTextView = findViewById(R.id.statusTextView);

        buyEditText = findViewById(R.id.buyEditText);
        titleLinearLayout = findViewById(R.id.titleLinearLayout);
        typeLinearLayout = findViewById(R.id.typeLinearLayout);
        descriptionLinearLayout = findViewById(R.id.descriptionLinearLayout);
        landForLinearLayout = findViewById(R.id.landForLinearLayout);
        apartmentTypeLinearLayout = findViewById(R.id.apartmentTypeLinearLayout);
        //Location
        nearestLocationStaticHeaderLinearLayout = findViewById(R.id.nearestLocationStaticHeaderLinearLayout);
        nearestSchoolStaticHeaderLinearLayout = findViewById(R.id.nearestSchoolStaticHeaderLinearLayout);

        //Owner Details
        ownerNameLinearLayout = findViewById(R.id.ownerNameLinearLayout);
        ownerPhoneLinearLayout = findViewById(R.id.ownerPhoneLinearLayout);
        //payment
        paymentLinearLayout = findViewById(R.id.paymentLinearLayout);
        statusLinearLayout = findViewById(R.id.statusLinearLayout);
        //Initialize View
        homeImageView.setOnClickListener(this);
        roomImageView.setOnClickListener(this);
        bathImageView.setOnClickListener(this);
        priceImageView.setOnClickListener(this);
        sizeImageView.setOnClickListener(this);
        garageImageView.setOnClickListener(this);
        ageImageView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);

        try {
            // Keeps the database root for later call logging; a failure here leaves mDatabase
            // null.
            mDatabase = FirebaseDatabase.getInstance().getReference();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Looks up the two toolbar icons here rather than in initViews, so checkDeleteState and
     * onClick rely on this having run first, which onCreate ensures.
     */
    protected void initToolbarLocal(String title) {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            toolbarImageShare = toolbar.findViewById(R.id.toolbarImageShare);
            vectorBackImageView = toolbar.findViewById(R.id.vectorBackImageView);
            setSupportActionBar(toolbar);
            // Hides the built-in action bar title and up arrow, because the toolbar carries its
            // own title TextView and back icon.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar_title.setText(title);
            toolbarImageShare.setOnClickListener(this);
            vectorBackImageView.setOnClickListener(this);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Fetches the full listing and, on success, runs the view fill before the nearby-place
     * lookups, since those read the coordinates from realtyModel.
     */
    private void getRealtyViewById() {
        RealtyOperator.getRealtyFullModel(miniRealtyModel.getRealtyId(), new Operator.OnServerResponseListener<RealtyModel>() {
            @Override
            public void onSuccess(RealtyModel response) {
                try {
                    realtyModel = response;
                    // A null response leaves the progress bar visible and fills nothing.
                    if (realtyModel != null) {
                        progressBar.setVisibility(View.GONE);
                        initRealtyView();
                        getUserInvestmentPrice();
                        getLocationsOnMap();
                        getLocationsSchoolOnMap();
                        // The delete icon's visibility is decided only after the listing has
                        // loaded.
                        checkDeleteState();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel e) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // On failure the server's message is shown in an alert, and the screen stays
                    // without details.
                    showAlertDialog(e.getMessage());
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
    }

    /**
     * Shows the delete icon only when the stored user id equals one hard-coded value, and hides it
     * for any other positive id. With no user, or an id of zero or less, the icon keeps the
     * visibility set in the layout.
     */
    private void checkDeleteState() {
        try {
            UserModel userModel = LongTermManager.getInstance().getUserModel();
            if (userModel != null && userModel.getUserId() > 0) {
                if (userModel.getUserId() == 33) {
                    toolbarImageShare.setVisibility(View.VISIBLE);
                } else {
                    toolbarImageShare.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Asks for nearby places in the food category around the listing's coordinates; an empty or
     * null answer hides both the list and its static header.
     */
    private void getLocationsOnMap() {
        RealtyOperator.getRealtyMapLocations(IntentsKeys.food, realtyModel.getLatitude(), realtyModel.getLongitude(), new Operator.OnServerResponseListener<ArrayList<GoogleMapModel>>() {
            @Override
            public void onSuccess(ArrayList<GoogleMapModel> response) {
                try {
                    if (response != null && response.size() > 0) {
                        interestCafesAdapter(response);
                    } else {
                        nearestCafesRecyclerView.setVisibility(View.GONE);
                        nearestLocationStaticHeaderLinearLayout.setVisibility(View.GONE);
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

    /**
     * Also hides the list when either coordinate is missing, because the adapter needs them; in
     * that case the header stays visible.
     */
    private void interestCafesAdapter(ArrayList<GoogleMapModel> googleMapModel) {
        try {
            if (nearestCafesRecyclerView != null) {
                if (googleMapModel.size() > 0 && realtyModel.getLatitude() != null && realtyModel.getLongitude() != null) {
                    NearestCafesAdapter nearestCafesAdapter = new NearestCafesAdapter(context, googleMapModel, realtyModel.getLatitude(), realtyModel.getLongitude());
                    nearestCafesRecyclerView.setAdapter(nearestCafesAdapter);
                } else {
                    nearestCafesRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Same flow as the food lookup, but with the school category, filling the schools list and
     * hiding that list and its header when nothing comes back.
     */
    private void getLocationsSchoolOnMap() {
        RealtyOperator.getRealtyMapLocations(IntentsKeys.school, realtyModel.getLatitude(), realtyModel.getLongitude(), new Operator.OnServerResponseListener<ArrayList<GoogleMapModel>>() {
            @Override
            public void onSuccess(ArrayList<GoogleMapModel> response) {
                try {
                    if (response != null && response.size() > 0) {
                        interestSchoolAdapter(response);
                    } else {
                        nearestSchoolsRecyclerView.setVisibility(View.GONE);
                        nearestSchoolStaticHeaderLinearLayout.setVisibility(View.GONE);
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

    /**
     * Reuses the cafe adapter for schools, passing the same coordinates as the origin.
     */
    private void interestSchoolAdapter(ArrayList<GoogleMapModel> googleMapModel) {
        try {
            if (nearestSchoolsRecyclerView != null) {
                if (googleMapModel.size() > 0 && realtyModel.getLatitude() != null && realtyModel.getLongitude() != null) {
                    NearestCafesAdapter nearestCafesAdapter = new NearestCafesAdapter(context, googleMapModel, realtyModel.getLatitude(), realtyModel.getLongitude());
                    nearestSchoolsRecyclerView.setAdapter(nearestCafesAdapter);
                } else {
                    nearestSchoolsRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Fills each field from realtyModel and hides both the text and its icon or row when the value
     * is null. A single try wraps every step, so an exception in one field (for example a
     * non-numeric price, share count or space) skips every field after it.
     */
    private void initRealtyView() {
        try {
            if (realtyModel != null && realtyModel.getImageModels() != null && realtyModel.getImageModels().size() > 0) {
                initRealtyImagesAdapter(realtyModel.getImageModels());
            } else {
                realtyImagesRecyclerView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getTitle() != null) {
                titleTextView.setText(realtyModel.getTitle());
                titleLinearLayout.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
                titleLinearLayout.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getDescription() != null) {
                descriptionTextView.setText(realtyModel.getDescription());
                descriptionLinearLayout.setVisibility(View.VISIBLE);
            } else {
                descriptionTextView.setVisibility(View.GONE);
                descriptionLinearLayout.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getPrice() != null) {
                // Formats the price to two decimals followed by USD in the device locale; for
                // example, 1500 gives "1500.00 USD" in an English locale.
                priceTextView.setText(String.format(Locale.getDefault(), "%.2f %s", Float.valueOf(realtyModel.getPrice()), "USD"));
            } else {
                priceTextView.setVisibility(View.GONE);
                priceImageView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getBathrooms() != null) {
                bathTextView.setText(realtyModel.getBathrooms());
            } else {
                bathTextView.setVisibility(View.GONE);
                bathImageView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getRooms() != null) {
                roomTextView.setText(realtyModel.getRooms());
            } else {
                roomTextView.setVisibility(View.GONE);
                roomImageView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getType() != null) {
                // Maps the type code to a display name through miniValidate; the same lookup fills
                // apartmentTypeTextView further down.
                TypeModel typeModel = miniValidate(realtyModel.getType());
                homeTextView.setText(typeModel.getName());
            } else {
                homeTextView.setVisibility(View.GONE);
                homeImageView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getParkingType() != null) {
                garageTextView.setText(realtyModel.getParkingType());
            } else {
                garageTextView.setVisibility(View.GONE);
                garageImageView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getPropertyStatus() != null) {
                statusTextView.setText(realtyModel.getPropertyStatus());
            } else {
                statusTextView.setVisibility(View.GONE);
                statusLinearLayout.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getFurnishings() != null) {
                // Any furnishings value other than "yes" (ignoring case), including an empty one,
                // is shown as not furnished.
                if (realtyModel.getFurnishings().equalsIgnoreCase("yes")) {
                    furnitureTextView.setText(getString(R.string.furnished));
                } else {
                    furnitureTextView.setText(R.string.not_furnished);
                }
            } else {
                furnitureTextView.setVisibility(View.GONE);
                furnitureImageView.setVisibility(View.GONE);
            }
            if (realtyModel != null && realtyModel.getBuildingAge() != null) {
                ageTextView.setText(realtyModel.getBuildingAge());
            } else {
                ageTextView.setVisibility(View.GONE);
                ageImageView.setVisibility(View.GONE);
            }
            //Land For
            if (realtyModel != null && realtyModel.getLandFor() != null) {
                landForTextView.setText(realtyModel.getLandFor());
            } else {
                landForLinearLayout.setVisibility(View.GONE);
            }
            //Type
            if (realtyModel != null && realtyModel.getType() != null) {
                TypeModel typeModel = miniValidate(realtyModel.getType());
                apartmentTypeTextView.setText(typeModel.getName());
            } else {
                apartmentTypeLinearLayout.setVisibility(View.GONE);
            }
            //Category Type
            if (realtyModel != null && realtyModel.getCategoryType() != null) {
                // Category codes "1", "2" and "3" select rent, sale and investment; only
                // investment reveals the payment panel. Any other non-null code leaves the type
                // row visible with its default text.
                if (realtyModel.getCategoryType().equalsIgnoreCase("2")) {
                    typesTextView.setText(Util.getString(R.string.for_sales));
                } else if (realtyModel.getCategoryType().equalsIgnoreCase("1")) {
                    typesTextView.setText(Util.getString(R.string.for_rents));
                } else if (realtyModel.getCategoryType().equalsIgnoreCase("3")) {
                    typesTextView.setText(Util.getString(R.string.investment));
                    paymentLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                typeLinearLayout.setVisibility(View.GONE);
            }
            // Runs after the category check, so a sold investment has its payment panel hidden
            // again even though category "3" just showed it.
            if (realtyModel != null && realtyModel.getPropertyStatus() != null) {
                if (realtyModel.getPropertyStatus().equalsIgnoreCase("sold")) {
                    paymentLinearLayout.setVisibility(View.GONE);
                }
            }
            //Available shares are shown only for the investment category
            if (realtyModel != null && realtyModel.getNumberOfAvailableShares() != null
                    && realtyModel.getCategoryType() != null
                    && !realtyModel.getCategoryType().equalsIgnoreCase("1")
                    && !realtyModel.getCategoryType().equalsIgnoreCase("2")
                    && realtyModel.getCategoryType().equalsIgnoreCase("3")) {
                numberOfSharesTextView.setText(String.format(Locale.getDefault(), "%s %s",
                        realtyModel.getNumberOfAvailableShares(),
                        Integer.valueOf(realtyModel.getNumberOfAvailableShares()) == 1 ? "" : ""));
            } else {
                ownerNameLinearLayout.setVisibility(View.GONE);
            }
            //Owner Phone
            if (realtyModel != null && realtyModel.getUserModel() != null && realtyModel.getUserModel().getOwnerModel() != null && realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber() != null) {
                UserModel userModel = LongTermManager.getInstance().getUserModel();
                if (userModel == null) {
                    ownerPhoneTextView.setText(".........+1");
                } else {
                    ownerPhoneTextView.setText(realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber());
                }
                ownerPhoneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the user again at tap time, so a sign-in that happened after the
                        // screen loaded is honoured here.
                        UserModel userModel = LongTermManager.getInstance().getUserModel();
                        if (userModel != null) {

                            Intent sIntent = new Intent("android.intent.action.DIAL", Uri.parse(String.format(Locale.getDefault(), "tel:%s", realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber())));
                            sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Starts the dial screen and logs the call only when CALL_PHONE is
                            // already granted; otherwise it asks for the permission, and
                            // onRequestPermissionsResult repeats this tap once the user grants it.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(sIntent);
                                logPhoneCall();
                            } else {
                                ActivityCompat.requestPermissions(RealtyViewSellActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_OWNER);
                            }
                        } else {
                            // Signed-out users get an alert whose button opens the login screen.
                            showAlertDialog(getString(R.string.regfirst), new BaseActivity.Click() {
                                @Override
                                public void onClick(View view, Dialog dialog) {
                                    LogInActivity.start(context);
                                }
                            });
                        }
                    }
                });
            } else {
                ownerPhoneLinearLayout.setVisibility(View.GONE);
            }
            //Map
            if (realtyModel != null && realtyModel.getLatitude() != null) {
                mapImageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(Util.getMapImageUrl(Double.valueOf(realtyModel.getLatitude()), Double.valueOf(realtyModel.getLongitude()))).into(mapImageView);
                mapImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Util.startMap(context, realtyModel.getLatitude(), realtyModel.getLongitude());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                mapImageView.setVisibility(View.GONE);
            }
            //Contact Us
            usPhoneTextView.setText("info@contact.example");
            usPhoneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Email Send Logic
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@contact.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, ""));
                }
            });
            if (realtyModel != null && realtyModel.getSpace() != null && realtyModel.getSpaceMeter() != null) {
                // Shows the space as a Float followed by its unit; for example, space "120" with
                // unit "m2" gives "120.0 m2".
                sizeTextView.setText(String.format(Locale.getDefault(), "%s %s", Float.valueOf(realtyModel.getSpace()), realtyModel.getSpaceMeter()));
            } else {
                sizeTextView.setVisibility(View.GONE);
                sizeImageView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private void getUserInvestmentPrice() {
    }

    /**
     * Writes one record per call under a key made from the current time in milliseconds, then a
     * child key holding the caller's user id, with a text value listing the realty id, owner name
     * (or "NoName"), owner phone and time. It is called only after a signed-in user's dial, so the
     * stored user is present; any failure is swallowed.
     */
    private void logPhoneCall() {
        try {
            String userId = String.valueOf(LongTermManager.getInstance().getUserModel().getUserId());
            mDatabase
                    .child(String.format("phone_calls%s", String.valueOf(System.currentTimeMillis())))
                    .child(String.format(Locale.getDefault(), "caller user id :%s", userId))
                    .setValue(String.format(Locale.getDefault(), "RealtyId : %s , OwnerName : %s , OwnerPhone : %s at %s", realtyModel.getRealtyId(),
                            realtyModel.getUserModel().getOwnerModel().getOwnerName() != null ? realtyModel.getUserModel().getOwnerModel().getOwnerName() : "NoName",
                            realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber(), System.currentTimeMillis()));
            Log.d("Tag", "Data");
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the tap that asked for it goes through.
        if (requestCode == CALL_OWNER && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the owner-phone tap only when the first result of the CALL_OWNER request is
            // granted; a denial does nothing.
            ownerPhoneTextView.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when both the request and result codes are 999: it clears the entered share
        // count and reloads the listing, so the shown values come from the server again.
        if (resultCode == 999 && requestCode == 999) {
            try {
                buyEditText.getText().clear();
                getRealtyViewById();
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * Parses a fixed list of type codes and names, and returns the entry whose code matches the
     * argument, ignoring case; for example, "501" returns the entry named Villas. With no match,
     * or if parsing fails, it returns a new empty TypeModel rather than null. If codes were
     * repeated, the last match would win.
     */
    private TypeModel miniValidate(String type) {
        TypeModel typeModel = null;
        try {
            typeModel = new TypeModel();
            ArrayList<TypeModel> localTypes = TypeModel.parseArray("[{type:\"0\",name:\"All\"},{type:\"500\",name:\"Apartments\"},{type:\"501\",name:\"Villas\"},{type:\"502\",name:\"RoomsForAccommodation\"},{type:\"503\",name:\"Commercial Buildings\"},{type:\"504\",name:\"Buildings\"},{type:\"505\",name:\"FarmsLand\"},{type:\"506\",name:\"ChaletsResorts\"},{type:\"507\",name:\"OtherRealEstate\"}]");
            for (int x = 0; x < localTypes.size(); x++) {
                if (localTypes.get(x).getType().equalsIgnoreCase(type)) {
                    typeModel = localTypes.get(x);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeModel;
    }

    private void initRealtyImagesAdapter(ArrayList<ImageModel> businessImages) {
        try {
            if (realtyImagesRecyclerView != null) {
                if (businessImages.size() > 0) {
                    RealtyMainImageAdapter joinersAdapter = new RealtyMainImageAdapter(context, businessImages);
                    realtyImagesRecyclerView.setAdapter(joinersAdapter);
                } else {
                    realtyImagesRecyclerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onClick(View view) {
        // Each info icon opens a dialog with its label, the buy button starts the payment flow,
        // and the back icon closes the screen.
        switch (view.getId()) {
            case R.id.priceImageView:
                showDialog(getString(R.string.p));
                break;
            case R.id.bathImageView:
                showDialog(getString(R.string.pathes));
                break;
            case R.id.roomImageView:
                showDialog(getString(R.string.rooms));
                break;
            case R.id.homeImageView:
                showDialog(getString(R.string.realty_types));
                break;
            case R.id.buyTextView:
                paymentMethod();
                break;
            case R.id.sizeImageView:
                showDialog(getString(R.string.spaces));
                break;
            case R.id.garageImageView:
                showDialog(getString(R.string.gras));
                break;
            case R.id.ageImageView:
                showDialog(getString(R.string.ags));
                break;
            case R.id.toolbarImageShare:
                // Asks for confirmation with a message built from the delete label plus the
                // listing title; the generic aqar string is used when the model or its title is
                // null. Only a yes deletes.
                showYesNoAlertDialog(String.format(Locale.getDefault(), "%s %s", Util.getString(R.string.delete), realtyModel != null ? realtyModel.getTitle() != null ? realtyModel.getTitle() : Util.getString(R.string.aqar) : Util.getString(R.string.aqar)), new BaseActivity.Click() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        deleteRealty();
                    }
                });
                break;
            case R.id.vectorBackImageView:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the user read in onCreate: with no user it opens login, and with an empty share field
     * it shows a toast. Otherwise it passes the entered text unparsed, along with the realty id,
     * initial share count and property status, to PaymentActivity.
     */
    private void paymentMethod() {
        try {
            if (userModel != null) {
                if (!TextUtils.isEmpty(buyEditText.getText().toString())) {
                    PaymentActivity.start(context, buyEditText.getText().toString(), String.valueOf(realtyModel.getRealtyId()), realtyModel.getNumberOfInitShares(), realtyModel.getPropertyStatus());
                } else {
                    Util.Toast(context, getString(R.string.add_your_shares));
                }
            } else {
                LogInActivity.start(context);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private void deleteRealty() {
        try {
            // The progress dialog is shown before the null check on realtyModel; each server
            // callback hides it.
            showProgressDialog();
            if (realtyModel != null) {
                RealtyOperator.deleteRealty(String.valueOf(realtyModel.getRealtyId()), new Operator.OnServerResponseListener<StartModel>() {
                    @Override
                    public void onSuccess(StartModel response) {
                        hideProgressDialog();
                        // Only a response status of 200 counts as success; it returns
                        // DELETE_REALTY with the realty id under REALTY_ID and closes the screen.
                        // Any other status shows a generic error alert.
                        if (response != null && response.getStatus() == 200) {
                            Intent intent = new Intent();
                            intent.putExtra(REALTY_ID, realtyModel.getRealtyId());
                            setResult(DELETE_REALTY, intent);
                            finish();
                        } else {
                            showAlertDialog(getString(R.string.som));
                        }
                    }

                    @Override
                    public void onError(ErrorModel e) {
                        hideProgressDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
