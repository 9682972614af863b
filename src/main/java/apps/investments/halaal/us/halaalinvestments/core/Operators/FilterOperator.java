/*
 * Builds a realty search request from the optional criteria in a filter model, the chosen type,
 * the currently selected city and a category, then sends it and reports back through a listener.
 * Only criteria that are non-null become form parameters, so an all-null filter sends no room,
 * price or space limits. On success the string reply is parsed into a list of mini realty models.
 * Transport failures go through the shared error parser inherited from Operator.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.filter.FilterModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.TypeModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterOperator extends Operator {

    /**
     * filterModel must be non-null because its getters are called unguarded; typeModel and
     * categoryType may be null and are then left out of the request.
     */
    public static void filter(FilterModel filterModel, TypeModel typeModel, String categoryType, final OnServerResponseListener<ArrayList<MiniRealtyModel>> listener) {
        Map<String, String> params = new HashMap<>();
        if (filterModel.getNumberOfRooms() != null) {
            params.put("rooms", filterModel.getNumberOfRooms());
        }
        if (filterModel.getNumberOfBathRooms() != null) {
            params.put("bathrooms", filterModel.getNumberOfBathRooms());
        }
        if (filterModel.getPriceFrom() != null) {
            params.put("min_price", filterModel.getPriceFrom());
        }
        if (filterModel.getPriceTo() != null) {
            params.put("max_price", filterModel.getPriceTo());
        }
        if (filterModel.getSpaceFrom() != null) {
            params.put("min_space", filterModel.getSpaceFrom());
        }
        if (filterModel.getSpaceTo() != null) {
            params.put("max_space", filterModel.getSpaceTo());
        }
        if (typeModel != null && typeModel.getType() != null) {
            params.put("type", typeModel.getType());
        }
        // The city comes from the LongTermManager singleton, so the results depend on whichever
        // city was stored there before this call; getInstance is called once to test and once to
        // read.
        if (LongTermManager.getInstance().getCityModel() != null) {
            params.put("city_id", LongTermManager.getInstance().getCityModel().getCityId());
        }
        if (categoryType != null) {
            params.put("category_type", categoryType);
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<MiniRealtyModel> model = MiniRealtyModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (Exception ex) {
                    // Any failure while parsing, including a malformed body, is reported as error
                    // code -2 with the exception message instead of reaching onSuccess.
                    listener.onError(new ErrorModel(-2, ex.getMessage()));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };

        // postString pairs with a String listener, which leaves the JSON parsing to parseArray
        // above.
        Communicator.getInstance().postString(RequestsUrls.searchRealty, params, responseListener, errorListener);
    }
}
