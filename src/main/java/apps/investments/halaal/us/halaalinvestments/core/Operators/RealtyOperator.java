/*
 * Wraps the listing server's endpoints and two map web services in static request methods. Each
 * method builds a form-parameter map, sets up a success listener and an error listener, and hands
 * them to the shared Communicator singleton. The success listener turns the reply (a string, JSON
 * object or JSON array, depending on which Communicator method is used) into a model through that
 * model's static parse or parseArray. It then passes the model to the caller's
 * OnServerResponseListener. Parse failures become an ErrorModel, and transport failures go through
 * parseVolleyError. sendRealty and deleteRealty read the current user's id from LongTermManager,
 * so a user model must be loaded before either is called.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.GoogleMapModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.KeyValueModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.RealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.TypeModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here is static and stateless, so calls do not share anything beyond the
 * Communicator singleton. Each call returns before the request finishes, and results arrive only
 * through the listener passed in. parseVolleyError is called without qualification and maps a
 * VolleyError to the ErrorModel handed to onError.
 */
public class RealtyOperator extends Operator {

    private final static String TAG = "RealtyOperator";
    long startTime = System.currentTimeMillis();

    /**
     * Creates a listing from the model's fields. A key is added only when its getter returns
     * non-null, so a missing field is absent from the form rather than sent as text. user_id comes
     * from LongTermManager; if getUserModel() returns null, the chained call throws
     * NullPointerException here, before any request is queued. realtyString is sent as
     * things_we_offer, whereas updateRealty takes that value from the model.
     */
    public static void sendRealty(RealtyModel realtyModel, String realtyString, final OnServerResponseListener<StartModel> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(LongTermManager.getInstance().getUserModel().getUserId()));
        if (realtyModel.getType() != null)
            params.put("type", realtyModel.getType());
        if (realtyModel.getCategoryType() != null)
            params.put("categoryType", realtyModel.getCategoryType());
        if (realtyModel.getRooms() != null)
            params.put("rooms", realtyModel.getRooms());
        if (realtyModel.getBathrooms() != null)
            params.put("bathrooms", realtyModel.getBathrooms());
        if (realtyModel.getBarking() != null)
            params.put("barking", realtyModel.getBarking());
        if (realtyModel.getFurnishings() != null)
            params.put("furnishings", realtyModel.getFurnishings());
        if (realtyModel.getDescription() != null)
            params.put("description", realtyModel.getDescription());
        if (realtyModel.getPrice() != null)
            params.put("price", realtyModel.getPrice());
        if (realtyModel.getSpace() != null)
            params.put("space", realtyModel.getSpace());
        if (realtyModel.getSpaceMeter() != null)
            params.put("spaceMeter", realtyModel.getSpaceMeter());
        if (realtyModel.getLatitude() != null)
            params.put("latitude", realtyModel.getLatitude());
        if (realtyModel.getLongitude() != null)
            params.put("longitude", realtyModel.getLongitude());
        if (realtyModel.getBuildingAge() != null)
            params.put("buildingAge", realtyModel.getBuildingAge());
        if (realtyModel.getFloorsNumber() != null)
            params.put("floorsNumber", realtyModel.getFloorsNumber());
        if (realtyModel.getLandFor() != null)
            params.put("landFor", realtyModel.getLandFor());
        if (realtyModel.getDedicatedTo() != null)
            params.put("dedicatedTo", realtyModel.getDedicatedTo());
        if (realtyModel.getTimeForRent() != null)
            params.put("timeForRent", realtyModel.getTimeForRent());
        if (realtyModel.getBuildingType() != null)
            params.put("buildingType", realtyModel.getBuildingType());
        if (realtyModel.getTitle() != null)
            params.put("title", realtyModel.getTitle());
        // images is the literal "0" and is gated on the type check, not on any image data. The
        // call's other argument therefore never reaches the images key; updateRealty sends
        // caller-supplied images instead.
        if (realtyModel.getType() != null)
            params.put("images", "0");
        // city_id is always present in the form, because one branch or the other always writes it.
        if (realtyModel.getCityModel() != null)
            params.put("city_id", String.valueOf(realtyModel.getCityModel().getCityId()));
        else
            params.put("city_id", String.valueOf(9903));// fallback city id when no city is selected
        // realtyModel.getUserModel() is dereferenced without a check, so the listing must carry a
        // user model. Owner name and owner phone are checked separately. An owner model with only
        // a phone number sends owner_phone without owner_name.
        if (realtyModel.getUserModel().getOwnerModel() != null && realtyModel.getUserModel().getOwnerModel().getOwnerName() != null)
            params.put("owner_name", realtyModel.getUserModel().getOwnerModel().getOwnerName());
        if (realtyModel.getUserModel().getOwnerModel() != null && realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber() != null)
            params.put("owner_phone", realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber());
        if (realtyModel.getParkingType() != null)
            params.put("parking_type", realtyModel.getParkingType());
        if (realtyModel.getZipCode() != null)
            params.put("zip_code", realtyModel.getZipCode());
        // Unlike updateRealty, creation never omits address_name. A null address is replaced by
        // the literal "address", so the server always receives the key.
        if (realtyModel.getAddressName() != null)
            params.put("address_name", realtyModel.getAddressName());
        else
            params.put("address_name", "address");
        if (realtyString != null)
            params.put("things_we_offer", realtyString);
        // Because the try block wraps listener.onSuccess as well as the parse, an exception thrown
        // by the caller's own onSuccess code is also caught. In that case the listener can receive
        // onSuccess followed by onError. The error here is a default ErrorModel with no code or
        // message, unlike the other methods, which pass -2 and the exception text.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onSuccess(StartModel.parse(response));
                } catch (Exception ex) {
                    listener.onError(new ErrorModel());
                    ex.printStackTrace();
                }
            }
        };
        // Transport-level failures, such as timeouts or non-success HTTP replies as Volley
        // classifies them, skip parsing and go straight to onError.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        // postString delivers the raw body as a String, which is why StartModel.parse receives
        // text rather than a JSONObject.
        Communicator.getInstance().postString(RequestsUrls.sendRealty, params, responseListener, errorListener);
    }

    /**
     * Edits an existing listing identified by realty_id. It sends no user_id, so the caller is not
     * tied to LongTermManager here. Field handling matches sendRealty key for key, apart from
     * images, things_we_offer and address_name. As in sendRealty, realtyModel.getUserModel() must
     * be non-null.
     */
    public static void updateRealty(RealtyModel realtyModel, String realtyImages, final OnServerResponseListener<StartModel> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("realty_id", String.valueOf(realtyModel.getRealtyId()));
        if (realtyModel.getType() != null)
            params.put("type", realtyModel.getType());
        if (realtyModel.getCategoryType() != null)
            params.put("categoryType", realtyModel.getCategoryType());
        if (realtyModel.getRooms() != null)
            params.put("rooms", realtyModel.getRooms());
        if (realtyModel.getBathrooms() != null)
            params.put("bathrooms", realtyModel.getBathrooms());
        if (realtyModel.getBarking() != null)
            params.put("barking", realtyModel.getBarking());
        if (realtyModel.getFurnishings() != null)
            params.put("furnishings", realtyModel.getFurnishings());
        if (realtyModel.getDescription() != null)
            params.put("description", realtyModel.getDescription());
        if (realtyModel.getPrice() != null)
            params.put("price", realtyModel.getPrice());
        if (realtyModel.getSpace() != null)
            params.put("space", realtyModel.getSpace());
        if (realtyModel.getSpaceMeter() != null)
            params.put("spaceMeter", realtyModel.getSpaceMeter());
        if (realtyModel.getLatitude() != null)
            params.put("latitude", realtyModel.getLatitude());
        if (realtyModel.getLongitude() != null)
            params.put("longitude", realtyModel.getLongitude());
        if (realtyModel.getBuildingAge() != null)
            params.put("buildingAge", realtyModel.getBuildingAge());
        if (realtyModel.getFloorsNumber() != null)
            params.put("floorsNumber", realtyModel.getFloorsNumber());
        if (realtyModel.getLandFor() != null)
            params.put("landFor", realtyModel.getLandFor());
        if (realtyModel.getDedicatedTo() != null)
            params.put("dedicatedTo", realtyModel.getDedicatedTo());
        if (realtyModel.getTimeForRent() != null)
            params.put("timeForRent", realtyModel.getTimeForRent());
        if (realtyModel.getBuildingType() != null)
            params.put("buildingType", realtyModel.getBuildingType());
        if (realtyModel.getTitle() != null)
            params.put("title", realtyModel.getTitle());
        // realtyImages is forwarded as given when non-null; when null, the images key is left out
        // entirely.
        if (realtyImages != null)
            params.put("images", realtyImages);
        if (realtyModel.getCityModel() != null)
            params.put("city_id", String.valueOf(realtyModel.getCityModel().getCityId()));
        else
            params.put("city_id", String.valueOf(9903));// fallback city id when no city is selected
        if (realtyModel.getUserModel().getOwnerModel() != null && realtyModel.getUserModel().getOwnerModel().getOwnerName() != null)
            params.put("owner_name", realtyModel.getUserModel().getOwnerModel().getOwnerName());
        if (realtyModel.getUserModel().getOwnerModel() != null && realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber() != null)
            params.put("owner_phone", realtyModel.getUserModel().getOwnerModel().getOwnerPhoneNumber());
        if (realtyModel.getParkingType() != null)
            params.put("parking_type", realtyModel.getParkingType());
        if (realtyModel.getThingsWeOffer() != null)
            params.put("things_we_offer", realtyModel.getThingsWeOffer());
        if (realtyModel.getZipCode() != null)
            params.put("zip_code", realtyModel.getZipCode());
        // There is no fallback here. A null address omits the address_name key, whereas sendRealty
        // substitutes "address".
        if (realtyModel.getAddressName() != null)
            params.put("address_name", realtyModel.getAddressName());
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // As in sendRealty, an exception from the caller's onSuccess is caught and
                    // reported again through onError. The ErrorModel carries -2 and the exception
                    // message, the code this class uses for local parse failures.
                    listener.onSuccess(StartModel.parse(response));
                } catch (Exception ex) {
                    listener.onError(new ErrorModel(-2, ex.getMessage()));
                    ex.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        Communicator.getInstance().postString(RequestsUrls.updateRealty, params, responseListener, errorListener);
    }

    /**
     * Sends both the current user's id and realtyId. The user id comes from LongTermManager and
     * throws NullPointerException if no user model is loaded. realtyId is put in unchanged as a
     * string, so the caller must already have it in the server's format.
     */
    public static void deleteRealty(String realtyId, final OnServerResponseListener<StartModel> listener) {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(LongTermManager.getInstance().getUserModel().getUserId()));
        params.put("realty_id", realtyId);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onSuccess(StartModel.parse(response));
                } catch (Exception ex) {
                    listener.onError(new ErrorModel(-2, ex.getMessage()));
                    ex.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        Communicator.getInstance().postString(RequestsUrls.deleteRealty, params, responseListener, errorListener);
    }

    /**
     * Fetches the listing types for a city. A null cityModel does not fail; the form falls back to
     * city_id "1". For example, a CityModel with id 42 sends city_id "42", and null sends "1".
     */
    public static void getApartmentsArrayType(CityModel cityModel, final OnServerResponseListener<ArrayList<TypeModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        if (cityModel != null)
            params.put("city_id", String.valueOf(cityModel.getCityId()));
        else
            params.put("city_id", String.valueOf(1));
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only JSONException is caught, and it is mapped to code -2. Any other
                    // exception from parseArray or from the caller's onSuccess is not handled here
                    // and escapes into the Communicator's delivery code.
                    ArrayList<TypeModel> model = TypeModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (JSONException e) {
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
        Communicator.getInstance().postString(RequestsUrls.apartmentsArrayType, params, responseListener, errorListener);
    }

    /**
     * Loads the given user's listings in summary form. The form carries only user_id, and the
     * request goes to the RequestsUrls.getUserPay endpoint.
     */
    public static void getMyMiniRealtyArray(String userId, final OnServerResponseListener<ArrayList<MiniRealtyModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<MiniRealtyModel> model = MiniRealtyModel.parseArray(response);
                    // Reverses the parsed list in place before handing it over. A reply parsed as
                    // [A, B, C] reaches the listener as [C, B, A]. The other summary-list methods
                    // keep the server's order.
                    Collections.reverse(model);
                    listener.onSuccess(model);
                } catch (JSONException e) {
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
        Communicator.getInstance().postString(RequestsUrls.getUserPay, params, responseListener, errorListener);
    }

    /**
     * Uses the same endpoint and parser as getMiniRealtyArray, but with the fixed filter values
     * city_id "1" and type "500" in the form. The parsed list is passed on in server order.
     */
    public static void getMyRealtyInfo(String userId, String realtyId, final OnServerResponseListener<ArrayList<MiniRealtyModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        params.put("city_id", "1");
        params.put("type", "500");
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<MiniRealtyModel> model = MiniRealtyModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (JSONException e) {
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
        Communicator.getInstance().postString(RequestsUrls.miniRealtyArray, params, responseListener, errorListener);
    }

    /**
     * realtyMainId is sent under the key type and cityId under city_id. Both strings are put in
     * the form as given, with no default for null as getApartmentsArrayType has.
     */
    public static void getMiniRealtyArray(String realtyMainId, String cityId, final OnServerResponseListener<ArrayList<MiniRealtyModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        params.put("city_id", cityId);
        params.put("type", realtyMainId);
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<MiniRealtyModel> model = MiniRealtyModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (JSONException e) {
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
        Communicator.getInstance().postString(RequestsUrls.miniRealtyArray, params, responseListener, errorListener);
    }


    /**
     * Uses Communicator.post, whose listener receives a parsed JSONObject, so RealtyModel.parse
     * works on an object rather than text. realtyId is an int here, while deleteRealty takes its
     * id as a String.
     */
    public static void getRealtyFullModel(int realtyId, final OnServerResponseListener<RealtyModel> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        params.put("realty_id", String.valueOf(realtyId));
        //Prepare listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    RealtyModel model = RealtyModel.parse(response);
                    listener.onSuccess(model);
                } catch (JSONException e) {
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
        Communicator.getInstance().post(RequestsUrls.realtyFullModel, params, responseListener, errorListener);
    }

    /**
     * Queries the maps nearby-search service around a point. The form map stays empty because
     * every argument travels in the URL's query string. The reply is read from its results array.
     */
    public static void getRealtyMapLocations(String mapType, String lat, String lng, final OnServerResponseListener<ArrayList<GoogleMapModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        //Prepare listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rebuilds the reply from its string form, giving a separate JSONObject to
                    // read; the results lookup then runs on that copy.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // When the reply has no results key, neither onSuccess nor onError is called,
                    // and the listener hears nothing for this request. Any exception from the
                    // lookup, parsing or the caller's onSuccess is reported with code -2.
                    if (jsonObject.has("results")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        ArrayList<GoogleMapModel> googleMapModel = GoogleMapModel.parseArray(jsonArray);
                        listener.onSuccess(googleMapModel);
                    }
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
        String googleMap = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + lat + "," + lng + "&radius=500&types=" + mapType + "&key=YOUR_PLACES_API_KEY";
        // getGoogleMap is the only Communicator call here that also takes a Context, supplied
        // through App.getContext().
        Communicator.getInstance().getGoogleMap(App.getContext(), googleMap, params, responseListener, errorListener);
    }

    /**
     * Resolves a zip code through the maps geocoding service. The response handling matches
     * getRealtyMapLocations, including the silent case when results is absent.
     */
    public static void getRealtyZipLocations(String zipMapCode, final OnServerResponseListener<ArrayList<GoogleMapModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        //Prepare listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // As above, a reply without results produces no callback at all. Callers
                    // waiting on this listener, for example to hide a progress view, get no signal
                    // in that case.
                    if (jsonObject.has("results")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        ArrayList<GoogleMapModel> googleMapModel = GoogleMapModel.parseArray(jsonArray);
                        listener.onSuccess(googleMapModel);
                    }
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
        String googleMap = "https://maps.googleapis.com/maps/api/geocode/json?&address=" + zipMapCode + "&key=" + "YOUR_GEOCODING_API_KEY";
        Communicator.getInstance().getGoogleMap(App.getContext(), googleMap, params, responseListener, errorListener);
    }

    /**
     * Asks the listing server which city a zip code belongs to. The parameter name is not a
     * literal; it is read from the string resource params_zip_code through Util.getString, so
     * changing that resource changes the key the server receives.
     */
    public static void getCityByZipCode(String zipMapCode, final OnServerResponseListener<CityModel> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        params.put(Util.getString(R.string.params_zip_code), zipMapCode);
        //Prepare listener
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The JSONObject reply is handed straight to CityModel.parse. Any exception,
                    // including one from the caller's onSuccess, is reported with code -2.
                    listener.onSuccess(CityModel.parse(response));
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
        Communicator.getInstance().post(RequestsUrls.cityByZipCode, params, responseListener, errorListener);

    }

    /**
     * Takes no input and sends an empty form. postJSONArray delivers the body as a JSONArray,
     * which KeyValueModel.parseArray turns into key/value pairs. The request targets
     * RequestsUrls.roomsForAccommodation.
     */
    public static void getTimeForRent(final OnServerResponseListener<ArrayList<KeyValueModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        //Prepare listener
        Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Any exception during parsing or inside the caller's onSuccess is turned into
                    // an ErrorModel with code -2 and the exception message.
                    listener.onSuccess(KeyValueModel.parseArray(response));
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
        Communicator.getInstance().postJSONArray(RequestsUrls.roomsForAccommodation, params, responseListener, errorListener);
    }

}
