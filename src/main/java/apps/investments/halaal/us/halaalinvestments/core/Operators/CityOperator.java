/*
 * Each method builds a form-parameter map, wraps its reply handling in Volley listeners, and
 * passes both to the Communicator singleton along with a URL from RequestsUrls. The result always
 * comes back through the caller's OnServerResponseListener. The city lists and the address search
 * use postString, which returns text, and parse it with CityModel.parseArray or
 * AddressModel.parseArray. The place lookup uses post, whose listener receives a JSONObject that
 * CityModel.parse reads. Any exception while handling a reply becomes an ErrorModel with code -2
 * and the exception's message; network and HTTP failures are converted by Operator's
 * parseVolleyError.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.AddressModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers for cities and addresses: the city lists, the address search and the place
 * lookup that gives a point and its zip code.
 */
public class CityOperator extends Operator {

    /**
     * No parameters are sent. The reply is a bare array of cities.
     */
    public static void getAllCity(final OnServerResponseListener<ArrayList<CityModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing happens inside the try, so malformed reply text reaches onError
                    // instead of escaping the Volley callback.
                    ArrayList<CityModel> model = CityModel.parseArray(response);
                    // onSuccess is inside the try as well, so an exception thrown by the caller's
                    // own onSuccess is caught and reported a second time through onError with code
                    // -2.
                    listener.onSuccess(model);
                } catch (Exception e) {
                    // This file uses -2 for every failure that happens while handling a reply that
                    // did arrive.
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };
        //Prepare error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, lost connections and HTTP error statuses all arrive here, and
                // parseVolleyError turns them into the ErrorModel the caller receives.
                listener.onError(parseVolleyError(error));
            }
        };
        //Make request
        Communicator.getInstance().postString(RequestsUrls.getAllCity, params, responseListener, errorListener);
    }

    /**
     * Same reply handling as getAllCity; the only difference is that the given id is sent as
     * city_id.
     */
    public static void getAllCityByCategory(String cityId, final OnServerResponseListener<ArrayList<CityModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // HashMap accepts a null cityId, so what is sent for null depends on Communicator.
        params.put("city_id", cityId);
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<CityModel> model = CityModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (Exception e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };
        //Prepare error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        //Make request
        Communicator.getInstance().postString(RequestsUrls.getAllCityByCategory, params, responseListener, errorListener);
    }

    /**
     * Address search for the text typed so far. The reply is an array of addresses with their
     * place ids.
     */
    public static void getAddress(String address, final OnServerResponseListener<ArrayList<AddressModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // The text is sent exactly as given, with no trimming and no minimum length.
        params.put("address", address);
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<AddressModel> model = AddressModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (Exception e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };
        //Prepare error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        //Make request
        Communicator.getInstance().postString(RequestsUrls.address, params, responseListener, errorListener);
    }

    /**
     * The reply is one object read as a CityModel: latitude, longitude and zip_code of the place.
     */
    public static void getPlaceById(String placeId, final OnServerResponseListener<CityModel> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // The id is sent as place_id, such as the place ids that come back in getAddress replies.
        params.put("place_id", placeId);
        //Prepare listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // This parse takes the JSONObject that post delivers, not reply text.
                    CityModel model = CityModel.parse(response);
                    listener.onSuccess(model);
                } catch (Exception e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };
        //prepare error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        //Make request
        Communicator.getInstance().post(RequestsUrls.getPlaceID, params, responseListener, errorListener);
    }
}
