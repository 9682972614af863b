/*
 * Lets the user narrow a realty search by city, realty type, category, rooms, bathrooms, price
 * range and area range, and returns the choices to the screen that opened it as an activity
 * result. The opener passes a city and a realty type, and the filter starts from the one saved in
 * ShortTermManager, or from a new FilterModel when none is saved, so earlier choices reappear.
 * Text watchers and list-dialog clicks write each choice into filterModel as it is made, while the
 * category code, the city and the realty type are kept in separate fields. Pressing search returns
 * them all, stores the city in LongTermManager and saves the filter back to ShortTermManager; the
 * toolbar reset clears the filter and then searches.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.Operators.CityOperator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.RealtyOperator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.IntentsKeys;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.mangers.ShortTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.filter.FilterModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.TypeModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.RealtyMainModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;

public class FilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last city list shown by showCityList, either from the server or parsed from the built-in
     * JSON when the request fails.
     */
    private ArrayList<CityModel> categoryCityModelArrayList;
    private EditText spaceFromEditText;
    private EditText spaceToEditText;
    private EditText priceFromEditText;
    private EditText priceToEditText;
    private TextView categoryCityTextView;
    private TextView categoryTextView;
    private TextView numberOfRoomsTextView;
    private TextView numberOfBathRoomsTextView;
    private TextView searchTextView;
    private TextView realtyTypeTextView;
    private FilterModel filterModel;
    private CityModel cityModel;
    private TypeModel typeModel;
    /**
     * Category code sent back with the result: one of CATEGORY_CODES, or null when no category is
     * chosen, after a reset, or when a restored label matches none of the current category labels.
     */
    private String categoryType;
    /**
     * Intent key for the realty type, read back in getIntents under the same key.
     */
    private static String EXTRA_TYPE_MODEL = "extra_type_model";
    // The listings' category codes, in the order of the category list: sell, rents, investments.
    private static final String[] CATEGORY_CODES = {"2", "1", "3"};


    /**
     * The caller's context is cast to Activity, so this must be started from an Activity; 999 is
     * the same value searchView later passes to setResult as the result code.
     */
    public static void start(Context context, CityModel cityModel, TypeModel typeModel) {
        Intent starter = new Intent(context, FilterActivity.class);
        starter.putExtra(IntentsKeys.CITY_MODEL, cityModel);
        starter.putExtra(EXTRA_TYPE_MODEL, typeModel);
        transitionFadeToWithResult((Activity) context, starter, 999);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initToolbarWhiteX(getString(R.string.filter), this);
        // getIntents must run before the init methods below, because they call setText on watched
        // fields, and each watcher writes into filterModel, which would still be null otherwise.
        getIntents();
        initViews();
        initCategoryCity();
        searchView();
        numberOfRooms();
        numberOfBathRooms();
        priceInit();
        spaceInit();
        // The realty type row only gets its click handler once this request succeeds, so it does
        // nothing until the server answers.
        getApartmentsTypeApi();
        categoryType();


    }

    @Override
    protected void initViews() {
        super.initViews();
        categoryCityTextView = findViewById(R.id.categoryCityTextView);
        numberOfRoomsTextView = findViewById(R.id.numberOfRoomsTextView);
        categoryTextView = findViewById(R.id.categoryTextView);
        searchTextView = findViewById(R.id.searchTextView);
        priceFromEditText = findViewById(R.id.priceFromEditText);
        priceFromEditText.requestFocus();
        priceToEditText = findViewById(R.id.priceToEditText);
        spaceFromEditText = findViewById(R.id.spaceFromEditText);
        spaceToEditText = findViewById(R.id.spaceToEditText);
        numberOfBathRoomsTextView = findViewById(R.id.numberOfBathRoomsTextView);
        realtyTypeTextView = findViewById(R.id.realtyTypeTextView);
    }

    /**
     * When a filter is saved, filterModel is that same saved object, not a copy made here, so
     * edits on this screen change the saved filter even before search is pressed.
     */
    private void getIntents() {
        Intent intent = getIntent();
        cityModel = intent.getParcelableExtra(IntentsKeys.CITY_MODEL);
        typeModel = intent.getParcelableExtra(EXTRA_TYPE_MODEL);
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            filterModel = ShortTermManager.getInstance().getFilterModel();
        } else {
            filterModel = new FilterModel();
        }
    }


    /**
     * Each watcher is added before the saved value is restored, so setText fires onTextChanged and
     * writes the restored text straight back into filterModel; clearing a field stores an empty
     * string, not null.
     */
    private void priceInit() {
        priceFromEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterModel.setPriceFrom(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A null saved price leaves the field empty and does not call the watcher.
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            if (ShortTermManager.getInstance().getFilterModel().getPriceFrom() != null) {
                priceFromEditText.setText(ShortTermManager.getInstance().getFilterModel().getPriceFrom());
            }
        }
        priceToEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                filterModel.setPriceTo(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            if (ShortTermManager.getInstance().getFilterModel().getPriceTo() != null) {
                priceToEditText.setText(ShortTermManager.getInstance().getFilterModel().getPriceTo());
            }
        }
    }

    /**
     * Works like priceInit for the area range: the watchers store the raw text of each edit, and
     * the saved values are restored afterwards through those same watchers.
     */
    private void spaceInit() {
        spaceFromEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                filterModel.setSpaceFrom(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            if (ShortTermManager.getInstance().getFilterModel().getSpaceFrom() != null) {
                spaceFromEditText.setText(ShortTermManager.getInstance().getFilterModel().getSpaceFrom());
            }
        }
        spaceToEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                filterModel.setSpaceTo(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            if (ShortTermManager.getInstance().getFilterModel().getSpaceTo() != null) {
                spaceToEditText.setText(ShortTermManager.getInstance().getFilterModel().getSpaceTo());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialogs in showList, showLists and showCityList are built on this context field, so
        // it is set on every resume.
        context = this;
    }

    /**
     * Builds the eight known realty types from parallel arrays indexed together, so name, type
     * string, icon and id at index i describe one type and all four arrays must keep the same
     * length and order. Only the types whose id the server lists are kept, and the row then opens
     * a picker over them.
     */
    private void realtyType(ArrayList<TypeModel> list) {
        try {
            ArrayList<RealtyMainModel> array = new ArrayList<>();
            ArrayList<RealtyMainModel> dummyList = new ArrayList<>();
            String[] name = {
                    getString(R.string.apartments),
                    getString(R.string.villas),
                    getString(R.string.rooms_for_accommodation),
                    getString(R.string.commercial_buildings),
                    getString(R.string.buildings),
                    getString(R.string.farms_land),
                    getString(R.string.chalets_resorts),
                    getString(R.string.other_real_estate)};
            String[] type = {
                    getString(R.string.apartments_id),
                    getString(R.string.villas_id),
                    getString(R.string.rooms_for_accommodation_id),
                    getString(R.string.commercial_buildings_id),
                    getString(R.string.buildings_id),
                    getString(R.string.farms_land_id),
                    getString(R.string.chalets_resorts_id),
                    getString(R.string.other_real_estate_id)};

            int[] images = {R.drawable.ic_tall_apartment,
                    R.drawable.ic_flats,
                    R.drawable.ic_rooms_apartment,
                    R.drawable.ic_cms,
                    R.drawable.ic_main_apartment,
                    R.drawable.ic_farms,
                    R.drawable.ic_beach,
                    R.drawable.ic_dollar_symbol};
            // Ids compared with the server's type strings below, as text.
            int[] realId = {500, 501, 502, 503, 504, 505, 506, 507};

            for (int i = 0; i < name.length; i++) {
                RealtyMainModel mainModel = new RealtyMainModel();
                mainModel.setImage(images[i]);
                mainModel.setName(name[i]);
                mainModel.setType(type[i]);
                mainModel.setCategoryType("Rent");
                mainModel.setId(realId[i]);
                dummyList.add(mainModel);
            }

            // Keep only the realty types that the server reports for this city
            for (int i = 0; i < dummyList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {

                    // Comparison is by text and ignores case, so a server type of "503" keeps the
                    // entry with id 503, the commercial buildings one. An entry is added once for
                    // each matching server item, so a type listed twice by the server appears
                    // twice in the picker.
                    if (list.get(j).getType().equalsIgnoreCase(String.valueOf(dummyList.get(i).getId()))) {
                        array.add(dummyList.get(i));
                    }
                }
            }
            // The row shows the type passed in by the opener, not the first filtered entry.
            realtyTypeTextView.setText(typeModel.getName());
            realtyTypeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLists(array);
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Asks the server for the realty types offered in the city given by the opener; on success
     * realtyType builds the picker, and on error an alert shows the server's message.
     */
    private void getApartmentsTypeApi() {
        RealtyOperator.getApartmentsArrayType(cityModel, new Operator.OnServerResponseListener<ArrayList<TypeModel>>() {
            @Override
            public void onSuccess(ArrayList<TypeModel> response) {
                try {
                    realtyType(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel e) {
                showAlertDialog(e.getMessage());
            }
        });
    }

    /**
     * Shows the filtered realty types in a dialog; picking one closes it and rewrites the
     * passed-in typeModel in place, so the search result carries the new name and the numeric id
     * as its type.
     */
    protected void showLists(ArrayList<RealtyMainModel> array) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_list_filter);
        RecyclerView recyclerView;
        FilterAdapter filterAdapter;
        recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        filterAdapter = new FilterAdapter(context, array, new FilterAdapter.Clicks() {
            @Override
            public void click(RealtyMainModel mainModel) {
                dialog.dismiss();
                realtyTypeTextView.setText(mainModel.getName());
                typeModel.setName(mainModel.getName());
                // Type is stored as the id's text, for example "505", the same form realtyType
                // compares against the server's list.
                typeModel.setType(String.valueOf(mainModel.getId()));
            }
        });
        recyclerView.setAdapter(filterAdapter);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Offers one to five bathrooms or "more"; the picked label itself, not a number, is stored in
     * the filter by showList.
     */
    private void numberOfBathRooms() {
        try {
            String[] array = {
                    "1", "2", "3", "4", "5", getString(R.string.more)
            };
            numberOfBathRoomsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showList(array, numberOfBathRoomsTextView);
                    // Runs as the dialog opens, so the text turns black even if the dialog is
                    // cancelled without a choice.
                    numberOfBathRoomsTextView.setTextColor(context.getResources().getColor(R.color.black));
                }
            });

            if (ShortTermManager.getInstance().getFilterModel() != null) {
                if (ShortTermManager.getInstance().getFilterModel().getNumberOfBathRooms() != null) {
                    numberOfBathRoomsTextView.setText(ShortTermManager.getInstance().getFilterModel().getNumberOfBathRooms());
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Same pattern as numberOfBathRooms, with a studio entry first, so the list has seven labels
     * and the stored value is the chosen label.
     */
    private void numberOfRooms() {
        final String[] array = {
                getString(R.string.studio),
                getString(R.string._1),
                getString(R.string._2),
                getString(R.string._3),
                getString(R.string._4),
                getString(R.string._5),
                getString(R.string.more)
        };
        numberOfRoomsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(array, numberOfRoomsTextView);
                numberOfRoomsTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            if (ShortTermManager.getInstance().getFilterModel().getNumberOfRooms() != null) {
                numberOfRoomsTextView.setText(ShortTermManager.getInstance().getFilterModel().getNumberOfRooms());
            }
        }
    }


    /**
     * Sets up the category row; the stored filter keeps the visible label, and categoryType keeps
     * the matching code for the search.
     */
    private void categoryType() {
        // The order here fixes the category code chosen in showList: sell is 2, rents is 1,
        // investments is 3, as the listings carry them.
        final String[] array = {
                getString(R.string.sell),
                getString(R.string.rents),
                getString(R.string.investments)
        };
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(array, categoryTextView);
                categoryTextView.setTextColor(context.getResources().getColor(R.color.black));
            }
        });
        if (ShortTermManager.getInstance().getFilterModel() != null) {
            if (ShortTermManager.getInstance().getFilterModel().getCategoryType() != null) {
                categoryTextView.setText(ShortTermManager.getInstance().getFilterModel().getCategoryType());
                // The restored label searches with the same code as picking it again.
                int index = Arrays.asList(array).indexOf(ShortTermManager.getInstance().getFilterModel().getCategoryType());
                // For example, a saved label equal to the rents string sits at index 1 and gives
                // code "1"; a saved label not in this array gives index -1 and a null code rather
                // than an out-of-range read.
                categoryType = index < 0 ? null : CATEGORY_CODES[index];
            }
        }
    }

    /**
     * One list dialog serves the rooms, bathrooms and category rows: the chosen label is shown on
     * the row that was clicked, and that row's view id decides which filter field receives it.
     */
    protected void showList(String[] name, final TextView textview) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_list_dialog);
            RecyclerView recyclerView;
            RealtyStringAdapter realtyStringAdapter;
            recyclerView = dialog.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            realtyStringAdapter = new RealtyStringAdapter(context, name, new RealtyStringAdapter.Clicks() {
                @Override
                public void click(String model, int idex) {
                    textview.setText(model);
                    dialog.dismiss();

                    // A row whose id has no case here still shows the chosen text but stores
                    // nothing in the filter.
                    switch (textview.getId()) {
                        case R.id.numberOfRoomsTextView:
                            filterModel.setNumberOfRooms(model);
                            break;

                        case R.id.numberOfBathRoomsTextView:
                            filterModel.setNumberOfBathRooms(model);
                            break;

                        case R.id.categoryTextView:
                            // The model keeps the label, while categoryType keeps the code.
                            categoryType = CATEGORY_CODES[idex];
                            filterModel.setCategoryType(model);
                            break;
                    }
                }
            });
            recyclerView.setAdapter(realtyStringAdapter);

            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * Search returns the filter, the realty type and the category code to the opener and closes
     * this screen.
     */
    private void searchView() {
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The extras are added to the intent that started this screen, so the result
                    // also carries back the city and type extras it arrived with, under their
                    // original keys.
                    Intent intent = getIntent();
                    intent.putExtra(IntentsKeys.EXTRA_FILTER_MODEL, filterModel);
                    intent.putExtra(IntentsKeys.REALTY_MODEL, typeModel);
                    intent.putExtra(IntentsKeys.CATEGORY_TYPE_MODEL, categoryType);
                    setResult(999, intent);
                    // FilterOperator searches the current city, so the city shown here becomes it.
                    LongTermManager.getInstance().setCityModel(cityModel);
                    finish();
                    // Runs after finish has been called, which only asks the activity to close, so
                    // the filter is still saved for the next time the screen opens.
                    ShortTermManager.getInstance().setFilterModel(filterModel);
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        });
    }

    /**
     * The city row is only filled in and clickable when the opener passed a city with a name;
     * otherwise it keeps its layout text and never opens the city list.
     */
    private void initCategoryCity() {
        if (cityModel != null) {
            if (cityModel.getCityName() != null) {
                categoryCityTextView.setText(String.format(Locale.getDefault(), "%s : %s", getString(R.string.location_filtr), cityModel.getCityName()));
                categoryCityTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initCityCategoryArrayList();
                    }
                });
            }
        }
    }

    /**
     * Fetches the cities tied to the current city's id and shows them; a null or empty answer
     * shows nothing.
     */
    private void initCityCategoryArrayList() {
        if (cityModel != null) {
            CityOperator.getAllCityByCategory(cityModel.getCityId(), new Operator.OnServerResponseListener<ArrayList<CityModel>>() {
                @Override
                public void onSuccess(ArrayList<CityModel> response) {
                    categoryCityModelArrayList = response;
                    if (categoryCityModelArrayList != null) {
                        if (categoryCityModelArrayList.size() > 0) {
                            showCityList(categoryCityModelArrayList);
                        }
                    }
                }

                @Override
                public void onError(ErrorModel e) {
                    e.getMessage();

                    // Fall back to a built-in city list when the request fails
                    try {
                        // Built-in JSON array of cities, each with an id, a name, a latitude and a
                        // longitude, parsed by CityModel.parseArray in the same form as a server
                        // answer.
                        String cities = " [{  \"city_id\":1,  \"city_name\":\"AMMAN\",  \"latitude\":\"31.9584928\",  \"longitude\":\"36.1095972\"},{  \"city_id\":2,  \"city_name\":\"IRBID\",  \"latitude\":\"32.5368563\",  \"longitude\":\"35.8838699\"},{  \"city_id\":3,  \"city_name\":\"ZRQAA\",  \"latitude\":\"32.0577812\",  \"longitude\":\"36.096742\"},{  \"city_id\":4,  \"city_name\":\"BALQAA\",  \"latitude\":\"32.035877\",  \"longitude\":\"35.7293582\"},{  \"city_id\":5,  \"city_name\":\"MADBA\",  \"latitude\":\"31.7172358\",  \"longitude\":\"35.7925013\"},{  \"city_id\":6,  \"city_name\":\"MAFRAQ\",  \"latitude\":\"32.3343725\",  \"longitude\":\"36.2122517\"},{  \"city_id\":7,  \"city_name\":\"AQABA\",  \"latitude\":\"30.1925955\",  \"longitude\":\"35.7263808\"},{  \"city_id\":8,  \"city_name\":\"JARASH\",  \"latitude\":\"32.2750365\",  \"longitude\":\"35.896618\"},{  \"city_id\":9,  \"city_name\":\"KARAK\",  \"latitude\":\"31.1853992\",  \"longitude\":\"35.7046259\"},{  \"city_id\":10,  \"city_name\":\"AJLOON\",  \"latitude\":\"32.3324943\",  \"longitude\":\"35.7535451\"},{  \"city_id\":11,  \"city_name\":\"MAAN\",  \"latitude\":\"30.2025651\",  \"longitude\":\"35.7311843\"},{  \"city_id\":12,  \"city_name\":\"RAMTHA\",  \"latitude\":\"32.5552222\",  \"longitude\":\"36.0319618\"},{  \"city_id\":13,  \"city_name\":\"TAFILEH\",  \"latitude\":\"30.8317639\",  \"longitude\":\"35.6245201\"},{  \"city_id\":14,  \"city_name\":\"SHAAB\",  \"latitude\":\"32.0208802\",  \"longitude\":\"36.0530819\"},{  \"city_id\":15,  \"city_name\":\"GOOR\",  \"latitude\":\"31.0289405\",  \"longitude\":\"35.4877103\"},{  \"city_id\":16,  \"city_name\":\"DEAD SEA\",  \"latitude\":\"31.7171709\",  \"longitude\":\"35.5931693\"}]";
                        categoryCityModelArrayList = CityModel.parseArray(cities);
                        if (categoryCityModelArrayList.size() > 0) {
                            showCityList(categoryCityModelArrayList);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows cities in a dialog; picking one updates the row's text and replaces cityModel, which
     * search later stores in LongTermManager.
     */
    protected void showCityList(final ArrayList<CityModel> list) {
        if (list != null) {
            if (list.size() > 0) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.view_list_dialog);
                RecyclerView recyclerView;
                RealtyCityAdapter cityAdapter;
                recyclerView = dialog.findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                cityAdapter = new RealtyCityAdapter(context, list, new RealtyCityAdapter.Clicks() {
                    @Override
                    public void click(CityModel model, int idex) {
                        dialog.dismiss();
                        categoryCityTextView.setText(String.format(Locale.getDefault(), "%s : %s", getString(R.string.location_filtr), model.getCityName()));
                        // The realty type list fetched in onCreate was built for the opener's
                        // city, and choosing a city here does not request it again.
                        cityModel = model;

                    }
                });
                recyclerView.setAdapter(cityAdapter);
                // Cannot be dismissed by tapping outside or going back, so the dialog only closes
                // once a city is picked.
                dialog.setCancelable(false);
                dialog.show();

            }
        }

    }

    /**
     * Handles toolbar clicks; this activity was passed to initToolbarWhiteX as the listener, and
     * only the reset button is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_rest:
                try {
                    // The saved filter and this screen's filter are replaced first, so neither the
                    // search below nor a reopened screen keeps the old choices.
                    filterModel = new FilterModel();
                    ShortTermManager.getInstance().setFilterModel(new FilterModel());
                    priceFromEditText.getText().clear();
                    priceToEditText.getText().clear();
                    spaceFromEditText.getText().clear();
                    spaceToEditText.getText().clear();
                    numberOfBathRoomsTextView.setText(R.string.number_of_bathrooms);
                    numberOfRoomsTextView.setText(R.string.number_of_rooms);
                    categoryTextView.setText(R.string.category_type);
                    categoryType = null;
                    // Reset searches at once, returning the empty filter with a null category
                    // code; the realty type and city are kept, since reset does not touch them.
                    searchTextView.performClick();
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }



}
