/*
 * Drives the app's main browsing screen, which lists properties for a city by type and shows them
 * as map markers, a horizontal card pager and a vertical list kept in step. The current city comes
 * from LongTermManager or, if none is stored, from the first city the server returns. The city's
 * property types are then fetched and passed through miniValidate to build the tabs, and choosing
 * a tab loads short listings for that type and city. Because the city and type requests answer in
 * either order, both the city callback and addSelectorInit can start the first listing load.
 * Filter results from FilterActivity replace the listings and select the matching tab without
 * reloading it.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.CityOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.FilterOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.filter.FilterModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.TypeModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;
import apps.investments.halaal.us.halaalinvestments.ui.realty.FilterActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyCityAdapter;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyMainActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyViewRentActivity;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RealtyViewSellActivity;
import apps.investments.halaal.us.halaalinvestments.ui.settings.SettingsActivity;
import apps.investments.halaal.us.halaalinvestments.ui.user.LogInActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;

public class NavigationMainActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Serves both as the close timeout, in milliseconds, of the first tutorial tooltips and as the
     * delay before the tab tooltip appears. It is static and mutable, so every instance shares one
     * value.
     */
    public static int Duration = 8000;
    int counter = 0;
    /**
     * Counts taps on the list and map toggle; its parity picks the direction the flipper moves.
     */
    int con = 0;
    /**
     * Holds the listings last loaded for the selected tab, replaced on each successful non-empty
     * or empty response.
     */
    private ArrayList<MiniRealtyModel> miniRealtyModelArrayList;
    /**
     * Holds the last filter search result, which the pager, list and map show until a tab load
     * replaces it.
     */
    private ArrayList<MiniRealtyModel> filterMiniRealtyModels;
    /**
     * Raw type list from the server before miniValidate; it stays null until getApartmentsTypeApi
     * succeeds, and initCityModel's callback checks that null to learn whether tabs already exist.
     */
    private ArrayList<TypeModel> typeModels;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private RelativeLayout mapViewRelativeLayout;
    private RelativeLayout listViewRelativeLayout;
    private TextView listMapTextView;
    private ImageView listMapImageView;
    private ViewPager mPager;
    private LinearLayout listLinearLayout;
    private PagerLocationInfoListAdapter pagerLocationInfoListAdapter;
    private LinearLayout mainFilterLinearLayout;
    private RecyclerView recyclerView;
    private ProgressBar tabLayoutProgressBar;
    private TextView toolbarTitle;
    private LinearLayout selectCityLinearLayout;
    private ImageView toolbarImageSettings;
    private ImageView toolbarImagePerson;
    private LinearLayout filterLinearLayout;
    private GoogleMap googleMap;
    private UserModel userInfoModel;
    private CityModel cityModel;
    /**
     * Type whose listings are on screen, set by callMinLocationsPagerSearchApi and searchApi. The
     * filter button does nothing while it is null, and selector matches tabs against it.
     */
    private TypeModel typeModel;
    private ViewFlipper simpleViewFlipper;
    private View blueSelectedView;
    /**
     * True only while selector moves the tab pager, so the tab listener does not replace filter
     * results with an unfiltered load.
     */
    private boolean selectingSearchType;

    /**
     * The flags empty the task so this screen becomes its only activity, and the zero transition
     * suppresses the animation. The context must be an Activity or the cast throws.
     */
    public static void clearAndStart(Context context) {
        Intent intent = new Intent(context, NavigationMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Casts the context to Activity and leaves the launch and fade to BaseActivity's
     * transitionFadeTo.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NavigationMainActivity.class);
        transitionFadeTo((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);
        initCityModel();
        getUserInfoApi();
        mapInit();
        initViews();
        getApartmentsTypeApi();
        initFilter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.container);
        tabLayoutProgressBar = findViewById(R.id.tabLayoutProgressBar);
        mPager = findViewById(R.id.pager);
        blueSelectedView = findViewById(R.id.blueSelectedView);
        filterLinearLayout = findViewById(R.id.filterLinearLayout);
        listLinearLayout = findViewById(R.id.listLinearLayout);
        mainFilterLinearLayout = findViewById(R.id.mainFilterLinearLayout);
        mapViewRelativeLayout = findViewById(R.id.mapViewRelativeLayout);
        listViewRelativeLayout = findViewById(R.id.listViewRelativeLayout);
        listMapImageView = findViewById(R.id.listMapImageView);
        listMapTextView = findViewById(R.id.listMapTextView);
        mPager.setClipToPadding(false);
        // With clipToPadding off, the 380 pixel left padding keeps the previous card visible
        // beside the current one.
        mPager.setPadding(380, 0, 0, 0);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        simpleViewFlipper = findViewById(R.id.simpleViewFlipper);

    }

    /**
     * Moves the flipper to its next child with the left-facing animations; ViewFlipper wraps past
     * the last child to the first.
     */
    private void showList() {
        simpleViewFlipper.setOutAnimation(context, R.anim.view_transition_in_left);
        simpleViewFlipper.setInAnimation(context, R.anim.view_transition_out_left);
        simpleViewFlipper.showNext();
    }

    /**
     * Moves the flipper to its previous child with the right-facing animations; showPrevious on
     * the first child wraps to the last.
     */
    private void showMap() {
        simpleViewFlipper.setOutAnimation(context, R.anim.view_transition_in_right);
        simpleViewFlipper.setInAnimation(context, R.anim.view_transition_out_right);
        simpleViewFlipper.showPrevious();
    }


    /**
     * Resolves the current city. A stored city is used at once; otherwise the first server city is
     * taken, stored and shown, and if the types arrived earlier the listings for the selected tab
     * are loaded. An empty or failed response leaves cityModel null and the toolbar unset.
     */
    private void initCityModel() {
        try {
            if (LongTermManager.getInstance().getCityModel() == null) {
                CityOperator.getAllCity(new Operator.OnServerResponseListener<ArrayList<CityModel>>() {

                    @Override
                    public void onSuccess(ArrayList<CityModel> response) {
                        try {
                            if (response != null && response.size() > 0) {
                                cityModel = response.get(0);
                                LongTermManager.getInstance().setCityModel(response.get(0));
                                initToolbar(cityModel);
                                // Types that arrived before the city could not load their listings.
                                if (typeModels != null) {
                                    // The tab index is applied to the validated list because the
                                    // tabs were built from it; the raw typeModels can have a
                                    // different length and order.
                                    callMinLocationsPagerSearchApi(miniValidate(typeModels).get(mViewPager.getCurrentItem()), cityModel.getCityId());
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
            } else {
                cityModel = LongTermManager.getInstance().getCityModel();
                initToolbar(cityModel);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Builds the type tabs from an already validated list and loads the first type. An empty or
     * null list leaves the spinner visible and builds nothing.
     */
    private void addSelectorInit(ArrayList<TypeModel> model) {
        if (model == null || model.size() <= 0) return;
        tabLayoutProgressBar.setVisibility(View.GONE);
        //Tab title adapter
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Pages are blank fragments: the pager exists only to give TabLayout its titles,
                // while the listings live in the map, card pager and list views.
                return new Fragment();
            }

            @Override
            public int getCount() {
                return model.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return model.get(position).getName();
            }
        });

        // Creates one tab per page and titles it from getPageTitle, so the tab labels are the
        // local names miniValidate chose.
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // An out-of-range position falls back to the first type. A null cityModel throws
                // and is caught, so no request is sent. A tab chosen for search results keeps them.
                try {
                    if (selectingSearchType) {
                        return;
                    }
                    if (position < model.size()) {
                        callMinLocationsPagerSearchApi(model.get(position), cityModel.getCityId());
                    } else {
                        if (model.size() > 0) {
                            callMinLocationsPagerSearchApi(model.get(0), cityModel.getCityId());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting an adapter does not fire onPageSelected for page zero, so the first type is
        // loaded here. If the city is still null the call throws and is caught, and
        // initCityModel's callback loads the listings instead.
        try {
            if (model.size() > 0) {
                callMinLocationsPagerSearchApi(model.get(0), cityModel.getCityId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the vertical list's adapter with the given listings. A tap opens the rent screen
     * when the category type is "1" and the sell screen for any other value, including null.
     */
    private void initVerticalListAdapter(ArrayList<MiniRealtyModel> miniRealtyModels) {
        VerticalMineAdapter verticalMineAdapter = new VerticalMineAdapter(context, miniRealtyModels, new VerticalMineAdapter.Clicks() {
            @Override
            public void click(final MiniRealtyModel miniRealtyModel) {
                if ("1".equals(miniRealtyModel.getCategoryType())) {
                    RealtyViewRentActivity.start(context, miniRealtyModel);
                } else {
                    RealtyViewSellActivity.start(context, miniRealtyModel);
                }
            }
        });
        recyclerView.setAdapter(verticalMineAdapter);
    }

    private void initFilter() {
        filterLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeModel != null) {
                    FilterActivity.start(context, cityModel, typeModel);
                }
            }
        });
        listLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Odd counts call showMap and even counts showList: the first tap makes con 1 and
                // shows the map, the second makes it 2 and shows the list.
                con++;
                if (con % 2 == 1) {
                    showMap();
                } else {
                    showList();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data != null) {
                if (requestCode == 999) {
                    // The filter screen stores the city it searched as the current city.
                    cityModel = LongTermManager.getInstance().getCityModel();
                    initToolbar(cityModel);
                    // Three extras drive the search: the filter criteria, the chosen type and the
                    // category type string.
                    FilterModel filterModel = data.getParcelableExtra(IntentsKeys.EXTRA_FILTER_MODEL);
                    TypeModel typeModel = data.getParcelableExtra(IntentsKeys.REALTY_MODEL);
                    String categoryType = data.getStringExtra(IntentsKeys.CATEGORY_TYPE_MODEL);
                    searchApi(filterModel, typeModel, categoryType);
                } else if (requestCode == RealtyViewSellActivity.FROM_REALTY) {
                    if (resultCode == RealtyViewSellActivity.DELETE_REALTY) {
                        // The deleted property's id is read with 0 as the fallback, but the reload
                        // below fetches every type again regardless of it.
                        int id = data.getIntExtra(RealtyViewSellActivity.REALTY_ID, 0);
                        getApartmentsTypeApi();
                    }
                }
            }
            // Checked outside the data null test, so an add result reloads the types even when no
            // intent comes back.
            if (requestCode == RealtyViewSellActivity.FROM_REALTY) {
                if (resultCode == RealtyViewSellActivity.ADD_REALTY) {
                    getApartmentsTypeApi();
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * The type is stored before the request so selector can match it when the results return. On
     * success the results fill the pager, list and map; on failure only a message-bearing error is
     * shown.
     */
    private void searchApi(FilterModel filterModel, TypeModel typeModel, String categoryType) {
        showProgressDialog();
        this.typeModel = typeModel;
        FilterOperator.filter(filterModel, typeModel, categoryType, new Operator.OnServerResponseListener<ArrayList<MiniRealtyModel>>() {
            @Override
            public void onSuccess(ArrayList<MiniRealtyModel> response) {
                try {
                    hideProgressDialog();
                    filterMiniRealtyModels = response;
                    addBottomInitPager(filterMiniRealtyModels);
                    // Tab selection runs after the results are shown, and the selectingSearchType
                    // guard keeps that selection from loading the unfiltered listings over them.
                    selector(miniValidate(typeModels));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                hideProgressDialog();
                if (error != null && error.getError() != null) {
                    showAlertDialog(error.getError());
                }
            }
        });
    }

    /**
     * Selects the tab whose type matches typeModel, ignoring case. For example, with type "501"
     * and tabs of types 0, 500 and 501 it selects index 2. A null typeModel or list throws and is
     * caught, leaving the tab unchanged; with duplicate matches the last one wins.
     */
    private void selector(ArrayList<TypeModel> arrayList) {
        try {
            for (int x = 0; x < arrayList.size(); x++) {
                if (typeModel.getType().equalsIgnoreCase(arrayList.get(x).getType())) {
                    // ViewPager calls onPageSelected synchronously inside setCurrentItem when the
                    // page changes, so the flag must be set before the call and cleared after it.
                    selectingSearchType = true;
                    mViewPager.setCurrentItem(x);
                    selectingSearchType = false;
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Requests the types for the current city, which may still be null. On success the raw list is
     * kept and the tabs are rebuilt from the validated list; on error the spinner is hidden and
     * any message is shown.
     */
    private void getApartmentsTypeApi() {
        RealtyOperator.getApartmentsArrayType(cityModel, new Operator.OnServerResponseListener<ArrayList<TypeModel>>() {

                    @Override
                    public void onSuccess(ArrayList<TypeModel> response) {
                        try {
                            typeModels = response;
                            addSelectorInit(miniValidate(typeModels));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel e) {
                        tabLayoutProgressBar.setVisibility(View.GONE);
                        if (e != null && e.getMessage() != null) {
                            showAlertDialog(e.getMessage());
                        }
                    }
                });
    }

    private void getCitesUs() {
    }

    // Keeps only the server types that are known locally, using the local names
    private ArrayList<TypeModel> miniValidate(ArrayList<TypeModel> serverTypes) {
        // The result list is created before anything else can throw, so the method returns a list,
        // possibly partly filled, rather than null. Order follows the server list and names come
        // from the local table: server types 501, 999 and 0 give Villas then All, with 999
        // dropped.
        ArrayList<TypeModel> knownTypes = null;
        try {
            knownTypes = new ArrayList<>();
            ArrayList<TypeModel> localTypes = TypeModel.parseArray("[" +
                    "{type:\"0\",name:\"All\"}," +
                    "{type:\"500\",name:\"Apartments\"}," +
                    "{type:\"501\",name:\"Villas\"}," +
                    "{type:\"502\",name:\"RoomsForAccommodation\"}," +
                    "{type:\"503\",name:\"Commercial Buildings\"}," +
                    "{type:\"504\",name:\"Buildings\"}," +
                    "{type:\"505\",name:\"FarmsLand\"}," +
                    "{type:\"506\",name:\"ChaletsResorts\"}," +
                    "{type:\"507\",name:\"OtherRealEstate\"}" +
                    "]");
            for (int y = 0; y < serverTypes.size(); y++) {
                for (int x = 0; x < localTypes.size(); x++) {
                    if (localTypes.get(x).getType().equalsIgnoreCase(serverTypes.get(y).getType())) {
                        knownTypes.add(localTypes.get(x));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return knownTypes;
    }

    /**
     * A null type is ignored. The type is recorded before the request, so the filter button uses
     * it even if loading fails. A successful but empty response leaves the previous cards and
     * markers in place, and an error only hides the highlight bar.
     */
    private void callMinLocationsPagerSearchApi(TypeModel realtyMain, String cityId) {
        if (realtyMain != null) {
            typeModel = realtyMain;
            RealtyOperator.getMiniRealtyArray(realtyMain.getType(), cityId, new Operator.OnServerResponseListener<ArrayList<MiniRealtyModel>>() {

                @Override
                public void onSuccess(ArrayList<MiniRealtyModel> response) {
                    try {
                        miniRealtyModelArrayList = response;
                        if (miniRealtyModelArrayList != null && miniRealtyModelArrayList.size() > 0) {
                            addBottomInitPager(miniRealtyModelArrayList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    try {
                        if (blueSelectedView != null) {
                            blueSelectedView.setVisibility(View.GONE);
                        }
                        e.getMessage();
                    } catch (Exception ea) {
                        ea.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the progress dialog and fetches every city on the UI thread; the picker opens only if
     * at least one city comes back.
     */
    private void initCityArrayList() {
        // The progress dialog is hidden once the request is answered, with or without cities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                CityOperator.getAllCity(new Operator.OnServerResponseListener<ArrayList<CityModel>>() {

                    @Override
                    public void onSuccess(ArrayList<CityModel> response) {
                        try {
                            hideProgressDialog();
                            if (response != null && response.size() > 0) {
                                showCityList(response);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel e) {
                        hideProgressDialog();
                        e.getMessage();
                    }
                });
            }
        });
    }

    /**
     * Opens a cancelable dialog listing the cities. Choosing one closes it, makes that city
     * current, refreshes the toolbar, reloads the types and the first type's listings, and stores
     * the city for later launches.
     */
    protected void showCityList(ArrayList<CityModel> cityArrayList) {
        if (cityArrayList == null || cityArrayList.size() <= 0) return;
        Dialog cityDialog = new Dialog(context);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.view_list_dialog);
        RecyclerView recyclerView = cityDialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RealtyCityAdapter cityAdapter = new RealtyCityAdapter(context, cityArrayList, new RealtyCityAdapter.Clicks() {
            @Override
            public void click(CityModel city, int position) {
                try {
                    cityDialog.dismiss();
                    cityModel = city;
                    initToolbar(cityModel);
                    // getApartmentsTypeApi reads the cityModel field, which was updated just
                    // above, so the types requested are those of the chosen city.
                    getApartmentsTypeApi();
                    LongTermManager.getInstance().setCityModel(cityModel);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
        recyclerView.setAdapter(cityAdapter);
        cityDialog.setCancelable(true);
        cityDialog.show();
    }


    /**
     * Each tutorial set shows at most once, because its LongTermManager flag is set before the
     * tooltips are built, even when building them fails. The first set waits one second, shows the
     * city title and filter tooltips, and shows the first tab's tooltip a further Duration later.
     * The third set shows the person icon tooltip with a 6000 millisecond close timeout.
     */
    private void toolTipInit() {
        if (!LongTermManager.getInstance().isToolTipStateOne()) {
            LongTermManager.getInstance().setToolTipStateOne(true);
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Tooltip.make(context, new Tooltip.Builder(101).anchor(toolbarTitle, Tooltip.Gravity.BOTTOM).closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false), Duration).activateDelay(8000).showDelay(3).text(Util.getString(R.string.tutorial_city)).maxWidth(500).withArrow(true).withStyleId(R.style.ToolTipLayoutCustomStyle).withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.SLOW).build()).show();


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Child zero of the TabLayout is taken as the container of the tab
                                // views and its child zero as the first tab; if either is missing
                                // the tab tooltip is skipped.
                                ViewGroup root = (ViewGroup) tabLayout.getChildAt(0);
                                if (root != null) {
                                    View tab = root.getChildAt(0);
                                    if (tab != null) {
                                        Tooltip.make(context, new Tooltip.Builder(101).anchor(tab, Tooltip.Gravity.BOTTOM).closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false), Duration).activateDelay(8000).showDelay(3).text(Util.getString(R.string.type_city)).maxWidth(500).withArrow(true).withStyleId(R.style.ToolTipLayoutCustomStyle).withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.SLOW).build()).show();
                                    }
                                }
                            }
                        }, Duration);

                        Tooltip.make(context, new Tooltip.Builder(101).anchor(mainFilterLinearLayout, Tooltip.Gravity.TOP).closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false), Duration).activateDelay(8000).showDelay(3).text(Util.getString(R.string.filter_city)).maxWidth(500).withArrow(true).withStyleId(R.style.ToolTipLayoutCustomStyle).withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.SLOW).build()).show();
                    }
                }, 1000);
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
        try {
            if (!LongTermManager.getInstance().isToolTipStateThree()) {
                LongTermManager.getInstance().setToolTipStateThree(true);
                Tooltip.make(context, new Tooltip.Builder(101).anchor(toolbarImagePerson, Tooltip.Gravity.BOTTOM).closePolicy(new Tooltip.ClosePolicy().insidePolicy(false, false).outsidePolicy(false, false), 6000).activateDelay(8000).showDelay(3).text(Util.getString(R.string.selss)).maxWidth(500).withArrow(true).withStyleId(R.style.ToolTipLayoutCustomStyle).withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.SLOW).build()).show();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Shows listings across the card pager, vertical list and map. The tutorial runs even for an
     * empty list, which otherwise changes nothing. Tapping the current card opens its details,
     * rent for category "1" and sell for any other non-null category; tapping a side card scrolls
     * to it.
     */
    private void addBottomInitPager(final ArrayList<MiniRealtyModel> realtyModelArrayList) {
        toolTipInit();
        if (realtyModelArrayList == null || realtyModelArrayList.size() <= 0)
            return;
        pagerLocationInfoListAdapter = new PagerLocationInfoListAdapter(context, realtyModelArrayList, new PagerLocationInfoListAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                try {
                    if (position == mPager.getCurrentItem()) {
                        if (realtyModelArrayList.size() > 0 && realtyModelArrayList.get(position) != null) {
                            if ("1".equals(realtyModelArrayList.get(position).getCategoryType())) {
                                RealtyViewRentActivity.start(context, realtyModelArrayList.get(position));
                            } else if (realtyModelArrayList.get(position).getCategoryType() != null) {
                                RealtyViewSellActivity.start(context, realtyModelArrayList.get(position));
                            }
                        }
                    } else {
                        mPager.setCurrentItem(position);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnItemSize(int size) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) blueSelectedView.getLayoutParams();
                // The highlight is narrower than the card by Util.convertToPx(12): if that returns
                // 24, a 300 pixel card gives a 276 pixel bar.
                params.width = size - Util.convertToPx(12);
                blueSelectedView.setLayoutParams(params);
            }
        });
        mPager.setAdapter(pagerLocationInfoListAdapter);
        initVerticalListAdapter(realtyModelArrayList);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                if (googleMap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                moveCamera(realtyModelArrayList.get(position));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The highlight shows only while the pager is at rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    blueSelectedView.setVisibility(View.VISIBLE);
                } else {
                    blueSelectedView.setVisibility(View.INVISIBLE);
                }
            }
        });
        try {
            // addMarkers clears the map first, so markers from earlier listings vanish before the
            // new ones are drawn.
            addMarkers(realtyModelArrayList);
            moveCamera(realtyModelArrayList.get(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (googleMap != null) {
            // Replaces the no-op listener from onMapReady. A marker tap moves the pager to the
            // matching card, and returning false still lets the map run its default marker
            // handling.
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    try {
                        mPager.setCurrentItem(getLocation(marker, realtyModelArrayList), true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return false;
                }
            });
            // The index equals the list size, one past the end, and ViewPager clamps it to the
            // last card. This block runs only once the map exists, so without a map the filter bar
            // and highlight keep their previous visibility.
            mPager.setCurrentItem(realtyModelArrayList.size());
            mainFilterLinearLayout.setVisibility(View.VISIBLE);
            blueSelectedView.setVisibility(View.VISIBLE);
        }
    }

    // Index of the item whose latitude matches the marker, or 0 if none does
    private int getLocation(Marker marker, ArrayList<MiniRealtyModel> realtyModelArrayList) {
        // Compares latitudes as text. With listing latitudes 41.1 and 41.5, a marker at 41.5 gives
        // index 1. Two listings that share a latitude resolve to the first one, and a number that
        // prints differently, such as 41.50 against 41.5, finds no match.
        for (int x = 0; x < realtyModelArrayList.size(); x++) {
            if (String.valueOf(marker.getPosition().latitude).equalsIgnoreCase(String.valueOf(realtyModelArrayList.get(x).getLatitude()))) {
                return x;
            }
        }
        return 0;
    }

    /**
     * Adds one marker per listing after clearing the map. A coordinate that Double.valueOf cannot
     * parse throws, which ends the loop; markers already added stay, and the exception is
     * swallowed.
     */
    private void addMarkers(final ArrayList<MiniRealtyModel> realtyModelArrayList) {
        try {
            if (googleMap != null) {
                googleMap.clear();
                for (MiniRealtyModel realtyModel : realtyModelArrayList) {

                    googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(
                            realtyModel.getLatitude()), Double.valueOf(realtyModel.getLongitude()))));
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Coordinates are parsed before posting, so a bad value is caught here and the camera stays
     * put. The animated move targets zoom 15 and runs immediately when already on the UI thread.
     */
    private void moveCamera(MiniRealtyModel realtyModel) {
        try {
            final LatLng cityLatLng = new LatLng(Double.valueOf(realtyModel.getLatitude()), Double.valueOf(realtyModel.getLongitude()));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(cityLatLng).zoom(15).build();
                    if (googleMap != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Binds the toolbar views on every call and wires their clicks. A null city throws on the
     * title line, before the listeners are set, and callers catch it. The settings icon uses
     * INVISIBLE rather than GONE for guests, so the toolbar layout keeps its space. The person
     * icon opens the owner's screen for a stored user with a positive id and the login screen
     * otherwise.
     */
    private void initToolbar(CityModel cityModel) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        selectCityLinearLayout = toolbar.findViewById(R.id.selectCityLinearLayout);
        toolbarImageSettings = toolbar.findViewById(R.id.toolbar_image_settings);
        toolbarImagePerson = toolbar.findViewById(R.id.toolbar_image_person);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarTitle.setText(cityModel.getCityName());
        toolbarImageSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.start(context);
            }
        });
        toolbarImagePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getUserId() > 0) {
                    RealtyMainActivity.start(context);
                } else {
                    LogInActivity.start(context);
                }
            }
        });
        if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getUserId() > 0) {
            toolbarImageSettings.setVisibility(View.VISIBLE);
        } else {
            toolbarImageSettings.setVisibility(View.INVISIBLE);
        }
        selectCityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCityArrayList();
            }
        });
        setUserModelInfo();
    }

    /**
     * For a stored user with a positive id, the person icon becomes the add button and is sized to
     * Util.convertToPx(20) in both directions.
     */
    private void setUserModelInfo() {
        try {
            // This reads toolbarImagePerson, which initToolbar binds just before calling it.
            if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getUserId() > 0) {
                toolbarImagePerson.setImageResource(R.drawable.ic_add_button);
                toolbarImagePerson.getLayoutParams().height = Util.convertToPx(20);
                toolbarImagePerson.getLayoutParams().width = Util.convertToPx(20);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only for a stored user with a positive id. A returned user with a nonzero id replaces
     * the stored one; then an empty registration id triggers upDate, and a registration id that
     * differs, ignoring case, from the stored notification token triggers upDateNotification. Both
     * updates can be sent from one response.
     */
    private void getUserInfoApi() {
        if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getUserId() > 0) {
            UserOperator.getUserInfo(LongTermManager.getInstance().getUserModel().getUserId(), new Operator.OnServerResponseListener<UserModel>() {

                @Override
                public void onSuccess(UserModel response) {
                    userInfoModel = response;
                    if (userInfoModel != null && userInfoModel.getUserId() != 0) {
                        LongTermManager.getInstance().setUserModel(userInfoModel);

                    }
                    if (userInfoModel != null && userInfoModel.getRegId() != null && userInfoModel.getRegId().equalsIgnoreCase("") && userInfoModel.getRegId().isEmpty()) {
                        upDate();
                    }
                    if (userInfoModel != null && userInfoModel.getRegId() != null && LongTermManager.getInstance().getNotificationsToken() != null && !userInfoModel.getRegId().equalsIgnoreCase(LongTermManager.getInstance().getNotificationsToken())) {
                        upDateNotification();
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    try {
                        Log.e("TAG", "TAG");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the stored user to editUser only when its registration id is null, and stores whatever
     * user the server returns.
     */
    private void upDate() {
        if (LongTermManager.getInstance().getUserModel() != null && LongTermManager.getInstance().getUserModel().getRegId() == null) {
            UserOperator.editUser(LongTermManager.getInstance().getUserModel(), new Operator.OnServerResponseListener<UserModel>() {

                @Override
                public void onSuccess(UserModel response) {
                    try {
                        LongTermManager.getInstance().setUserModel(response);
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
    }

    /**
     * Passes the stored user to editUser with no further condition and stores the user the server
     * returns.
     */
    private void upDateNotification() {
        if (LongTermManager.getInstance().getUserModel() != null) {
            UserOperator.editUser(LongTermManager.getInstance().getUserModel(), new Operator.OnServerResponseListener<UserModel>() {

                @Override
                public void onSuccess(UserModel response) {
                    try {
                        LongTermManager.getInstance().setUserModel(response);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the inherited context field on every resume, so later handlers use this
        // activity.
        context = this;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            this.googleMap = googleMap;
            LatLng cityLatLng = new LatLng(41.2228685, -86.2075315);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(cityLatLng).zoom(14).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });
        }
    }

    /**
     * The map is delivered to onMapReady asynchronously; if the fragment is not found, googleMap
     * stays null and every map step is skipped.
     */
    private void mapInit() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) mapFragment.getMapAsync(NavigationMainActivity.this);
    }
}
