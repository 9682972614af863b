/*
 * Shows the full details of one rental property. The small model from the launching Intent
 * supplies the id and an early title, and RealtyOperator then fetches the full RealtyModel; if
 * that request fails, an embedded JSON literal is parsed instead. From that model the page fills
 * an image pager with page dots, the title, description, map thumbnail, header price, feature
 * icons, an offerings grid and the first review. Two scroll listeners switch the toolbar from
 * transparent to white past 450 converted units of scroll and slide it out of view on further
 * downward scrolling. Feature icons open titled dialogs, and the see-dates link opens a
 * reservation dialog with a guest-count spinner and check-in and check-out calendar dialogs.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RatingOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.review.ReviewModel;
import apps.investments.halaal.us.halaalinvestments.custom.CropCircleTransformation;
import apps.investments.halaal.us.halaalinvestments.custom.ScrollViews;
import apps.investments.halaal.us.halaalinvestments.ui.main.ReviewsActivity;

import com.bumptech.glide.Glide;
import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class RealtyViewRentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values passed as checkType to showAlertDialogTimeSelection by the check-in and check-out
     * links of the reservation dialog.
     */
    public static int CHECK_IN = 2;
    public static int CHECK_OUT = 4;
    /**
     * Index of the pager page last selected. It starts at 0, which matches setPageIndicator
     * marking dot 0 as selected when it first builds the dots.
     */
    private int imageArrayPosition;
    private LinearLayout llDots;
    private ProgressBar progressBar;
    private ViewPager mViewPager;
    private RentRealtyImagesFullViewAdapter mAdapter;
    private Toolbar toolbar;
    /**
     * Full model set by getRealtyViewById's callback; it is null until then, and the render
     * methods run only after that callback has seen it non-null.
     */
    private RealtyModel realtyModel;
    private TextView toolbar_title;
    /**
     * Records which toolbar slide ran last: down after it slid out of view, up after it slid back.
     * Each flag stops its animation from restarting on every scroll tick in the same direction.
     */
    private boolean down, up;
    /**
     * Raw scroll offset of scrollIndicatorDown in pixels, read on each scroll change.
     */
    private int scrollY;
    /**
     * The scroll offset after Util.convertPixelsToDp; both changeToolBarColor and the slide logic
     * compare it with 450.
     */
    private int toolBarYState;
    private ScrollViews scrollIndicatorDown;
    private TextView descriptionTextView;
    private ImageView toolbarImageShare;
    private TextView titleTextView;
    private TextView reviewTextView;
    private ImageView userImageView;
    private TextView reviewNameTextView;
    private TextView propertyCreateDataTextView;
    private TextView readeAllReviewsTextView;
    private TextView readeAllReviewsBottomTextView;
    private ImageView mapImageView;
    private LinearLayout bottomLinearLayout;
    private RatingBar ratingBar;
    private TextView priceTextView;
    private TextView forTextView;
    private TextView seeDatesTextView;
    private TextView pricTextView, bathTextView, roomTextView, sizeTextView, landForTextView, apartmentTypeTextView;
    private ImageView pricImageView, bathImageView, roomImageView, homeImageView, sizeImageView, furnitureImageView, garageImageView, ageImageView;
    private TextView homeTextView, furnitureTextView, garageTextView, ageTextView;
    private LinearLayout apartmentTypeLinearLayout, landForLinearLayout;
    private FlexibleCalendarView flexibleCalendarView;
    RecyclerView recyclerView;
    private RealtyStringAdapter realtyStringAdapter;
    private Spinner numberOfReservedSpinner;
    /**
     * Parcelable read from the launch Intent; its id drives the load and its title, when present,
     * labels the toolbar before the full model arrives.
     */
    private MiniRealtyModel miniRealtyModel;

    /**
     * Puts the mini model into the Intent under IntentsKeys.REALTY_MODEL and hands it to
     * transitionTo. The context must be an Activity because it is cast to one, so a non-Activity
     * context throws ClassCastException.
     */
    public static void start(Context context, MiniRealtyModel miniRealtyModel) {
        Intent starter = new Intent(context, RealtyViewRentActivity.class);
        starter.putExtra(IntentsKeys.REALTY_MODEL, miniRealtyModel);
        transitionTo((Activity) context, starter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realty_rent_view);
        // Views are bound first so the toolbar setup and the load callback can use them; the
        // toolbar views themselves are bound in initToolbar.
        initViews();
        // Must run before the title choice and getRealtyViewById, both of which read
        // miniRealtyModel.
        getIntents();
        // Uses the property's own title when the Intent carried one, otherwise the generic realty
        // string.
        if (miniRealtyModel != null && miniRealtyModel.getTitle() != null) {
            initToolbar(miniRealtyModel.getTitle());
        } else
            initToolbar(getString(R.string.realty));
        // The load starts last, so every view it fills is already bound when its callback runs.
        getRealtyViewById();
    }

    private void getIntents() {
        Intent intent = getIntent();
        // Leaves miniRealtyModel null when the extra is absent; getRealtyViewById needs it
        // non-null because it reads its id.
        miniRealtyModel = intent.getParcelableExtra(IntentsKeys.REALTY_MODEL);

    }

    @Override
    protected void initToolbar(String subTitle) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarImageShare = (ImageView) findViewById(R.id.toolbarImageShare);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar has
        // run above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backArrow(R.drawable.vector_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(subTitle);
    }

    /**
     * Fills the feature row from realtyModel. For each feature, a null value hides both its text
     * and its icon, so the row only shows the features the model has.
     */
    private void addViewBottom() {
        if (realtyModel != null && realtyModel.getPrice() != null) {
            // Example: price "2330" gives "2330.00 JD", with the decimal separator of the default
            // locale. Float.valueOf throws NumberFormatException on non-numeric text, and nothing
            // here catches it.
            pricTextView.setText(String.format(Locale.getDefault(), "%.2f %s", Float.valueOf(realtyModel.getPrice()), "JD"));

        } else {
            pricTextView.setVisibility(View.GONE);
            pricImageView.setVisibility(View.GONE);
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
            homeTextView.setText(realtyModel.getType());
        } else {
            homeTextView.setVisibility(View.GONE);
            homeImageView.setVisibility(View.GONE);
        }
        // Both the space and its unit must be present. "%s" prints the Float through
        // Float.toString, so space "20000" with unit "M" shows "20000.0 M".
        if (realtyModel != null && realtyModel.getSpace() != null && realtyModel.getSpaceMeter() != null) {
            sizeTextView.setText(String.format(Locale.getDefault(), "%s %s", Float.valueOf(realtyModel.getSpace()), realtyModel.getSpaceMeter()));
        } else {
            sizeTextView.setVisibility(View.GONE);
            sizeImageView.setVisibility(View.GONE);
        }
        if (realtyModel != null && realtyModel.getParkingType() != null) {
            garageTextView.setText(realtyModel.getParkingType());
        } else {
            garageTextView.setVisibility(View.GONE);
            garageImageView.setVisibility(View.GONE);
        }
        if (realtyModel != null && realtyModel.getFurnishings() != null) {
            // Only "yes", in any letter case, counts as furnished. Any other non-null value, such
            // as "no" or "YES " with a trailing space, shows the not-furnished text.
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


    }


    /**
     * Loads the drawable, filters it with R.color.transparent in SRC_ATOP mode and sets it as the
     * up indicator. changeToolBarColor calls this again to swap between the white and blue arrows
     * as the toolbar background changes.
     */
    private void backArrow(int vector) {
        Drawable upArrow = getResources().getDrawable(vector);
        upArrow.setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    @Override
    protected void initViews() {
        super.initViews();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mViewPager = (ViewPager) findViewById(R.id.offer_details_view_pager);
        llDots = (LinearLayout) findViewById(R.id.llDots);
        scrollIndicatorDown = (ScrollViews) findViewById(R.id.scrollIndicatorDown);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
        readeAllReviewsTextView = (TextView) findViewById(R.id.readeAllReviewsTextView);
        readeAllReviewsBottomTextView = (TextView) findViewById(R.id.readeAllReviewsBottomTextView);
        propertyCreateDataTextView = (TextView) findViewById(R.id.propertyCreateDataTextView);
        reviewTextView = (TextView) findViewById(R.id.reviewTextView);
        reviewNameTextView = (TextView) findViewById(R.id.reviewNameTextView);
        userImageView = (ImageView) findViewById(R.id.userImageView);
        mapImageView = (ImageView) findViewById(R.id.mapImageView);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottomLinearLayout);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        forTextView = (TextView) findViewById(R.id.forTextView);
        seeDatesTextView = (TextView) findViewById(R.id.seeDatesTextView);
        pricImageView = (ImageView) findViewById(R.id.pricImageView);
        bathImageView = (ImageView) findViewById(R.id.bathImageView);
        roomImageView = (ImageView) findViewById(R.id.roomImageView);
        homeImageView = (ImageView) findViewById(R.id.homeImageView);
        mapImageView = (ImageView) findViewById(R.id.mapImageView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
        pricTextView = (TextView) findViewById(R.id.pricTextView);
        bathTextView = (TextView) findViewById(R.id.bathTextView);
        roomTextView = (TextView) findViewById(R.id.roomTextView);
        homeTextView = (TextView) findViewById(R.id.homeTextView);
        sizeImageView = (ImageView) findViewById(R.id.sizeImageView);
        furnitureImageView = (ImageView) findViewById(R.id.furnitureImageView);
        garageImageView = (ImageView) findViewById(R.id.garageImageView);
        ageImageView = (ImageView) findViewById(R.id.ageImageView);
        flexibleCalendarView = (FlexibleCalendarView) findViewById(R.id.flexibleCalendarView);

        sizeTextView = (TextView) findViewById(R.id.sizeTextView);
        furnitureTextView = (TextView) findViewById(R.id.furnitureTextView);
        garageTextView = (TextView) findViewById(R.id.garageTextView);
        ageTextView = (TextView) findViewById(R.id.ageTextView);
        landForTextView = (TextView) findViewById(R.id.landForTextView);
        apartmentTypeTextView = (TextView) findViewById(R.id.apartmentTypeTextView);
        apartmentTypeLinearLayout = (LinearLayout) findViewById(R.id.apartmentTypeLinearLayout);
        // Two-column grid for the offerings list that weOfferAdapter attaches. setHasFixedSize
        // tells RecyclerView that changes to its items do not change its own size.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // The seven feature icons and the see-dates link all share this activity's onClick, which
        // tells them apart by view id.
        homeImageView.setOnClickListener(this);
        roomImageView.setOnClickListener(this);
        bathImageView.setOnClickListener(this);
        pricImageView.setOnClickListener(this);
        sizeImageView.setOnClickListener(this);
        garageImageView.setOnClickListener(this);
        ageImageView.setOnClickListener(this);
        seeDatesTextView.setOnClickListener(this);
    }

    /**
     * Registers two listeners on the custom scroll view. The tree-observer listener stores the
     * converted offset and recolours the toolbar. The ScrollViews listener compares the new and
     * old vertical offsets to choose a slide direction, and it reads toolBarYState as last stored
     * by the first listener.
     */
    private void scrollBarListener() {
        scrollIndicatorDown.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollY = scrollIndicatorDown.getScrollY();
                toolBarYState = (int) Util.convertPixelsToDp(scrollY, context);
                changeToolBarColor(toolBarYState);

            }
        });
        scrollIndicatorDown.setOnScrollListener(new ScrollViews.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // t below oldt means the vertical offset shrank, so the page is scrolling back
                // toward the top.
                if (t < oldt) {
                    // Slides the toolbar back in once for each upward run. Setting up stops later
                    // upward ticks from replaying the animation until a downward slide clears it.
                    if (!up && toolBarYState >= 0) {
                        down = false;
                        up = true;
                        animatorMoveDown();

                    }
                } else {
                    // Example: with toolBarYState at 451, scrolling down and down false,
                    // animatorMoveUp runs once and down becomes true. At 450 or less the toolbar
                    // stays in place and changeToolBarColor keeps it transparent.
                    if (!down && toolBarYState > 450) {
                        down = true;
                        up = false;
                        animatorMoveUp();

                    }
                }
            }
        });

    }

    /**
     * Both dates are built from the current time, so both selectDate calls mark the current day on
     * the calendar.
     */
    private void availability() {
        final Date startDate = new Date(System.currentTimeMillis());
        final Date endDate = new Date();
        endDate.after(startDate);
        flexibleCalendarView.selectDate(startDate);
        flexibleCalendarView.selectDate(endDate);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Fills the title, description, map thumbnail, rental term and header price. Title,
     * description, map and price are hidden when their value is missing.
     */
    private void initRealtyView() {

        if (realtyModel != null && realtyModel.getTitle() != null) {
            titleTextView.setText(realtyModel.getTitle());
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        if (realtyModel != null && realtyModel.getDescription() != null) {
            descriptionTextView.setText(realtyModel.getDescription());
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);

        }

        // The map is shown only when the city model has a latitude; its longitude is parsed with
        // Double.valueOf as well. Glide loads the static map image from the URL that
        // Util.getMapImageUrl builds.
        if (realtyModel != null && realtyModel.getCityModel() != null && realtyModel.getCityModel().getLatitude() != null) {
            mapImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(Util.getMapImageUrl(Double.valueOf(realtyModel.getCityModel().getLatitude()), Double.valueOf(realtyModel.getCityModel().getLongitude()))).into(mapImageView);
            mapImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Passes the raw latitude and longitude strings to Util.startMap. An
                        // exception is printed, so a failed launch leaves the user on this page.
                        Util.startMap(context, realtyModel.getCityModel().getLatitude(), realtyModel.getCityModel().getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            mapImageView.setVisibility(View.GONE);

        }

        // Unlike the fields around it, the rental-term text is not hidden when the value is null;
        // it keeps whatever text the layout gave it.
        if (realtyModel != null && realtyModel.getTimeForRent() != null) {
            forTextView.setText(realtyModel.getTimeForRent());
        }
        if (realtyModel != null && realtyModel.getPrice() != null) {
            // The header puts the currency first and ends with a space, so "2330" shows "JD
            // 2330.00 ", whereas the feature row shows "2330.00 JD".
            priceTextView.setText(String.format(Locale.getDefault(), "%s %.2f ", "JD", Float.valueOf(realtyModel.getPrice())));

        } else {
            priceTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the grid adapter from the comma-separated offerings string; the item click callback
     * has an empty body.
     */
    private void weOfferAdapter() {

        if (realtyModel != null && realtyModel.getThingsWeOffer() != null) {
            realtyStringAdapter = new RealtyStringAdapter(context, splitOnCommas(realtyModel.getThingsWeOffer()), new RealtyStringAdapter.Clicks() {
                @Override
                public void click(String title, int position) {

                }
            });
        }

        // When the offerings string is null, no adapter is built, so the grid receives
        // realtyStringAdapter's earlier value, which is null on the first load, and shows no
        // items.
        recyclerView.setAdapter(realtyStringAdapter);

    }

    /**
     * Splits on every comma without trimming, and String.split drops trailing empty strings: "a,
     * b,,c," becomes ["a", " b", "", "c"]. A null input throws NullPointerException. The result is
     * copied into a resizable ArrayList rather than left as the fixed-size Arrays.asList view.
     */
    public static ArrayList<String> splitOnCommas(String s) {
        return new ArrayList<>(Arrays.asList(s.split(",")));
    }

    /**
     * Requests the reviews by realty id, so realtyModel must be non-null; the load callback checks
     * this before calling. Rendering errors in the success path are caught and printed, so a bad
     * review leaves the rest of the page as it is.
     */
    private void getAllReviews() {
        RatingOperator.getReviews(realtyModel.getRealtyId(), new Operator.OnServerResponseListener<ArrayList<ReviewModel>>() {
            @Override
            public void onSuccess(ArrayList<ReviewModel> response) {
                try {
                    implementReviews(response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorModel e) {
                // Falls back to sample reviews when the request fails
                try {
                    // Parses the embedded JSON array through ReviewModel.parseArray and renders it
                    // exactly as a successful response. A parse failure is caught without output
                    // and leaves the review area unchanged.
                    ArrayList<ReviewModel> model = ReviewModel.parseArray("[{image_model:{id:2,image:\"https://goo.gl/EY5rDj\",file_path:null},user_name:\"Reviewer One\",review:\"This is an amazing home i rely like evrey thing about it and this is it\",created_date:\"1507321818\",rating:5},{image_model:{id:3,image:\"https://goo.gl/ks31dF\",file_path:null},user_name:\"Reviewer Two\",review:\"All that was not that good and i do\",created_date:\"1507321818\",rating:3},{image_model:{id:4,image:\"https://goo.gl/ACwJe9\",file_path:null},user_name:\"Reviewer Three\",created_date:\"1507321818\",rating:5,review:\"good i liked it\"}]");
                    implementReviews(model);
                } catch (Exception ex) {
                    ex.getMessage();
                }
                e.getMessage();
            }
        });
    }

    /**
     * Shows only the first review's name, date, text, avatar and rating, while the size of the
     * list drives the read-all links. A null or empty list leaves every review view untouched,
     * including the rating bar.
     */
    private void implementReviews(final ArrayList<ReviewModel> model) {
        if (model != null && model.size() > 0) {
            if (model.get(0).getUserName() != null) {
                reviewNameTextView.setText(model.get(0).getUserName());
            }
            if (model.get(0).getCreatedDate() != null) {
                // created_date is passed to Util.timeStampToLocalDate, and the string it returns
                // is shown as is.
                propertyCreateDataTextView.setText(Util.timeStampToLocalDate(model.get(0).getCreatedDate()));
            }
            if (model.get(0).getReview() != null) {
                reviewTextView.setText(model.get(0).getReview());
            }
            if (model.get(0).getImageModel() != null && model.get(0).getImageModel().getImage() != null) {
                // CropCircleTransformation makes Glide draw the reviewer's avatar as a circle.
                Glide.with(context).load(model.get(0).getImageModel().getImage()).transform(new CropCircleTransformation(context)).into(userImageView);

            }
            // Example: with 3 reviews the top link reads "Read all 3 reviews" and the bottom one "
            // 3 reviews". With exactly 1 review both links are hidden.
            if (model.size() > 1) {
                readeAllReviewsTextView.setText(String.format(Locale.getDefault(), "Read all %s reviews", model.size()));
            } else
                readeAllReviewsTextView.setVisibility(View.GONE);
            if (model.size() > 1) {
                readeAllReviewsBottomTextView.setText(String.format(Locale.getDefault(), " %s reviews", model.size()));
            } else
                readeAllReviewsBottomTextView.setVisibility(View.GONE);

            // The listener is attached even when the link is hidden. It opens ReviewsActivity with
            // the whole list.
            readeAllReviewsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReviewsActivity.start(context, model, 9);
                }
            });
            ratingBar.setRating(model.get(0).getRating());
        }
    }

    /**
     * Splits the toolbar look at 450, with 450 itself counted as the top state. At or below 450:
     * transparent toolbar, white arrow, title and share icon, hidden bottom bar, no margin. Above
     * 450: white toolbar, blue arrow and title, black share icon, visible bottom bar, and a
     * 75-unit bottom margin. It runs on every scroll tick and rebuilds the drawables and layout
     * params each time.
     */
    private void changeToolBarColor(int toolBarYState) {
        if (toolBarYState <= 450) {
            toolbar.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            backArrow(R.drawable.vector_arrow_back_white);
            toolbar_title.setTextColor(context.getResources().getColor(R.color.White));
            Drawable upArrow = getResources().getDrawable(R.drawable.vector_share_white);
            upArrow.setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            toolbarImageShare.setImageDrawable(upArrow);
            bottomLinearLayout.setVisibility(View.GONE);

            // New RelativeLayout.LayoutParams with WRAP_CONTENT replace whatever params the scroll
            // view had, including any layout rules from XML. Only the margins differ between the
            // two branches.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            scrollIndicatorDown.setLayoutParams(params);

        } else {
            toolbar.setBackgroundColor(context.getResources().getColor(R.color.White));
            backArrow(R.drawable.vector_arrow_back_blue);
            toolbar_title.setTextColor(context.getResources().getColor(R.color.app_main_blue));
            Drawable upArrow = getResources().getDrawable(R.drawable.vector_share_black);
            upArrow.setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            toolbarImageShare.setImageDrawable(upArrow);
            bottomLinearLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 75 is converted to pixels through Util.convertDpToPixel and leaves space below
            // the scroll view while the bottom bar is visible.
            params.setMargins(0, 0, 0, (int) Util.convertDpToPixel(75, context));
            scrollIndicatorDown.setLayoutParams(params);
        }
    }

    /**
     * Moves the toolbar from 0 to minus 60 units (converted to pixels) of translationY over 300
     * ms, sliding it above its resting place. The animation always starts from 0; the flags in
     * scrollBarListener make it alternate with animatorMoveDown, so each slide starts where the
     * other ended.
     */
    private void animatorMoveUp() {
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(toolbar,
                "translationY",
                0,
                -(int) Util.convertDpToPixel(60, context));
        transAnimation.setDuration(300);
        transAnimation.start();
    }

    /**
     * Reverse of animatorMoveUp: brings the toolbar from minus 60 units back to 0 over the same
     * 300 ms.
     */
    private void animatorMoveDown() {
        ObjectAnimator transAnimation = ObjectAnimator.ofFloat(toolbar,
                "translationY",
                -(int) Util.convertDpToPixel(60, context),
                0);
        transAnimation.setDuration(300);
        transAnimation.start();
    }

    private void getRealtyViewById() {
        // Fetches the full model by the id from miniRealtyModel. Both callbacks end in the same
        // render sequence once a non-null model is available.
        RealtyOperator.getRealtyFullModel(miniRealtyModel.getRealtyId(), new Operator.OnServerResponseListener<RealtyModel>() {
            @Override
            public void onSuccess(RealtyModel response) {
                // A null response keeps the progress bar visible and renders nothing.
                realtyModel = response;
                if (realtyModel != null) {
                    progressBar.setVisibility(View.GONE);
                    // initImagesPager must run before anything reads mAdapter, because it builds the
                    // pager adapter and the page dots from the loaded images.
                    initImagesPager();
                    // Binds the scroll listeners only after a model is loaded, so the toolbar
                    // recolouring and sliding start once the page has content.
                    scrollBarListener();
                    shareRent();
                    initRealtyView();
                    availability();
                    // Starts a second request; the review views are filled later, when its
                    // callback runs, after the steps below have already finished.
                    getAllReviews();
                    addViewBottom();
                    weOfferAdapter();
                }
            }

            @Override
            public void onError(ErrorModel e) {
                // Falls back to a sample realty when the request fails
                try {
                    // Parses the embedded JSON literal through RealtyModel.parse. A JSONException
                    // is printed and realtyModel keeps its earlier value, null on the first load,
                    // so the check below then skips rendering.
                    realtyModel = RealtyModel.parse("{ \"realty_id\":4, \"city_model\":{  \"city_id\":1,  \"city_name\":\"Amman\",  \"latitude\":\"31.9367566\",  \"longitude\":\"35.9409697\"  },  \"category_type\":\"Rent\",  \"type\":\"Apartments\",  \"rooms\":\"3\",  \"bathrooms\":\"4\",  \"barking\":\"Inside\",\"furnishings\":\"yes\",  \"advantage_description\":\"\",  \"price\":\"2330\",  \"space\":\"20000\",  \"space_meter\":\"M\",  \"latitude\":\"31.9584928\",  \"longitude\":\"36.1095972\",  \"building_age\":\"1 - 5 Years\",  \"description\":\"description\",\"floorsNumber\":\"4\",  \"land_for\":\"farm\",  \"dedicated_to\":\"nothing\",  \"timeForRent\":\"12\",  \"building_type\":\"commercial\",  \"title\":\"\u0639\u0642\u0627\u0631 \u0641\u064a \u0645\u0646\u0637\u0642\u0647 \u0627\u0644\u0635\u0648\u064a\u0641\u064a\u0647 \u0645\u0645\u062a\u0627\u0632\",  \"parking_type\":\"inside\",  \"things_we_offer\":\"\u0627\u0646\u062a\u0631\u0646\u062a,\u0645\u0637\u0628\u062e,\u0645\u0635\u0639\u062f,\u0635\u0627\u0644\u0647 \u0631\u064a\u0627\u0636\u0647,\u0633\u0627\u062a\u0644\u0627\u064a\u062a,\u062f\u0631\u0627\u0628\u0632\u064a\u0646 \u062f\u0631\u062c,\u062a\u062f\u0641\u0626\u0647,\u0645\u0633\u0628\u062d\",  \"created_date\":\"1507321818\",  \"image_models\":[{\"id\":3,\"image\":\"http://www.celebrityhomes.eu/wp-content/uploads/2016/06/Inside-Heidi-Klum-House-an-Italian-Style-Villa-3.jpg\",\"file_path\":\"file\" },{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"}], \"user_model\":{\"reg_id\":\"REG_ID_PLACEHOLDER\",\"device_id\":\"DEVICE_ID_PLACEHOLDER\",\"user_id\":1,\"user_name\":\"Demo User\",\"user_email\":null,\"phone_number\":\"0700000000\",\"user_password\":\"PASSWORD_PLACEHOLDER\",\"owner_model\":{\"owner_id\" :2,\"owner_latitude\":\"31.8357604\",\"owner_longitude\":\"35.9476308\",\"owner_name\":\"Demo Owner\",\"image_model\":{\"id\":33,\"image\":null,\"file_path\":\"file\"},\"owner_description\":\"this is the most good locations for you user\",\"owner_title\":\"locations for you\",\"owner_phone_number\":\"0700000001\",\"owner_email\":null}}}");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (realtyModel != null) {
                    progressBar.setVisibility(View.GONE);
                    initImagesPager();
                    scrollBarListener();
                    shareRent();
                    initRealtyView();
                    availability();
                    getAllReviews();
                    addViewBottom();
                    weOfferAdapter();
                }

            }
        });

    }

    /**
     * Builds the image adapter, attaches it, restores imageArrayPosition, builds the dots and
     * keeps the dots in sync with page changes. Any exception is printed and the page continues
     * without the pager, because the caller goes on to the later render steps.
     */
    private void initImagesPager() {
        try {
            mAdapter = new RentRealtyImagesFullViewAdapter(context, realtyModel.getImageModels(), new RentRealtyImagesFullViewAdapter.Click() {
                @Override
                public void clickOn(int position) {
                }
            });

            mViewPager.setAdapter(mAdapter);
            // Passing false jumps straight to the saved page without a smooth scroll.
            mViewPager.setCurrentItem(imageArrayPosition, false);
            // Must follow the assignment of mAdapter, because setPageIndicator reads
            // mAdapter.getCount to decide how many dots to make.
            setPageIndicator();

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    imageArrayPosition = position;
                    // Dots carry Integer tags from setPageIndicator, and findViewWithTag compares
                    // tags with equals, so the boxed loop index finds them. Every other dot is
                    // cleared and then the new one is set, so one dot is marked: with 3 images and
                    // page 2 selected, dots 0 and 1 are off and dot 2 is on.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (i != position) {
                            llDots.findViewWithTag(i).setSelected(false);
                        }
                    }
                    llDots.findViewWithTag(position).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareRent() {
        toolbarImageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setPageIndicator() {
        // Clears the old dots first so a rebuild does not stack a second set next to them.
        llDots.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // One ImageButton per page, tagged with its index for onPageSelected. The selector
            // drawable draws the selected state, and background resource 0 removes the default
            // button background.
            ImageButton imgDot = new ImageButton(context);
            imgDot.setTag(i);
            imgDot.setImageResource(R.drawable.page_indecator_white_selector);
            imgDot.setBackgroundResource(0);
            imgDot.setPadding((int) Util.convertPixelsToDp(10, context), (int) Util.convertPixelsToDp(5, context), (int) Util.convertPixelsToDp(10, context), (int) Util.convertPixelsToDp(5, context));
            // The dot size is 20 by 15 raw pixels, while the padding values go through
            // Util.convertPixelsToDp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 15);
            imgDot.setLayoutParams(params);
            if (i == 0) {
                imgDot.setSelected(true);
            }
            llDots.addView(imgDot);
        }
    }

    /**
     * Opens the reservation dialog. It returns at once if the activity is finishing, because
     * adding a dialog window for a finishing activity can fail. Any exception is printed and no
     * dialog appears.
     */
    private void showDateAlertDialog() {
        try {
            if (((Activity) context).isFinishing()) {
                return;
            }
            final Dialog dialogAndroidAppCus = new Dialog(context);
            dialogAndroidAppCus.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                // A transparent window background lets the dialog layout's own shape show in place
                // of the default dialog frame.
                dialogAndroidAppCus.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialogAndroidAppCus.setCancelable(true);
            dialogAndroidAppCus.setContentView(R.layout.view_realty_rent_dialog);
            // The field is set from this dialog before initNumberReserved, which fills whatever
            // spinner the field holds; each new dialog replaces it with its own spinner.
            numberOfReservedSpinner = (Spinner) dialogAndroidAppCus.findViewById(R.id.numberOfReservedSpinner);
            final TextView checkInTextView = (TextView) dialogAndroidAppCus.findViewById(R.id.checkInTextView);
            final TextView checkOutTextView = (TextView) dialogAndroidAppCus.findViewById(R.id.checkOutTextView);
            Button noButton = (Button) dialogAndroidAppCus.findViewById(R.id.noButton);
            // Handiling the Spinner
            initNumberReserved();

            // The button is labelled as the reservation action, and a tap only dismisses the
            // dialog.
            noButton.setText(R.string.make_reservation_);
            noButton.setAllCaps(false);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAndroidAppCus.dismiss();

                }
            });
            checkInTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the calendar dialog on top of this one and passes CHECK_IN; the
                    // check-out link below passes CHECK_OUT.
                    showAlertDialogTimeSelection(CHECK_IN);
                }
            });
            checkOutTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialogTimeSelection(CHECK_OUT);
                }
            });
            numberOfReservedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            dialogAndroidAppCus.setCancelable(true);
            dialogAndroidAppCus.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the calendar dialog with the same finishing check, transparent background and
     * exception handling as the reservation dialog. Its select button dismisses it.
     */
    private void showAlertDialogTimeSelection(int checkType) {
        try {
            if (((Activity) context).isFinishing()) {
                return;
            }
            final Dialog dialogAndroidAppCus = new Dialog(context);
            dialogAndroidAppCus.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                dialogAndroidAppCus.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialogAndroidAppCus.setCancelable(true);
            dialogAndroidAppCus.setContentView(R.layout.view_selection_realty);
            MaterialCalendarView materialCalendarView = (MaterialCalendarView) dialogAndroidAppCus.findViewById(R.id.materialCalendarView);
            Button noButton = (Button) dialogAndroidAppCus.findViewById(R.id.noButton);
            noButton.setText(R.string.txt_select);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAndroidAppCus.dismiss();

                }
            });
            dialogAndroidAppCus.setCancelable(true);
            dialogAndroidAppCus.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initNumberReserved() {
        // Five guest-count labels from string resources, shown in this order.
        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.person_));
        stringList.add(getString(R.string.person__));
        stringList.add(getString(R.string.person___));
        stringList.add(getString(R.string.person____));
        stringList.add(getString(R.string.person_____));

        // The closed spinner uses row_spn_gray and the open drop-down list uses row_spn; the label
        // list is copied into an array for the ArrayAdapter.
        ArrayAdapter<String> offerNameArrayAdapter = new ArrayAdapter<>(this,
                R.layout.row_spn_gray, stringList.toArray(new String[stringList.size()]));
        offerNameArrayAdapter.setDropDownViewResource(R.layout.row_spn);
        numberOfReservedSpinner.setAdapter(offerNameArrayAdapter);
        numberOfReservedSpinner.setSelection(0); // Doing this default value is set

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ageImageView:
                showDialog(getString(R.string.ags));
                break;
            case R.id.bathImageView:
                showDialog(getString(R.string.pathes));
                break;
            case R.id.garageImageView:
                showDialog(getString(R.string.gras));
                break;
            case R.id.homeImageView:
                showDialog(getString(R.string.realty_types));
                break;
            case R.id.pricImageView:
                showDialog(getString(R.string.p));
                break;
            case R.id.roomImageView:
                showDialog(getString(R.string.rooms));
                break;
            case R.id.seeDatesTextView:
                showDateAlertDialog();
                break;
            case R.id.sizeImageView:
                showDialog(getString(R.string.spaces));
                break;
        }
    }
}
