/*
 * Endpoint paths, mostly relative to the server address, plus helpers that append a path segment
 * or a query string. Some paths start with "/" and others do not, which changes the joined result.
 * Extending Config makes SERVER_URL_LIVE reachable through this class too.
 */
package apps.investments.halaal.us.halaalinvestments.core.configuration;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.other.KeyValueModel;

import java.util.ArrayList;
import java.util.Map;

public class RequestsUrls extends Config {
    public static final String PRIVCY_POLCY = " ";

    public static final String citesUs = "getcitylink.php";
    public static final String removeImage = "delete-image.php";
    public static final String searchRealty = "search_realty.php";
    public static final String updateRealty = "update-reality.php";
    public static final String forgetPassword = "forget-password.php";

    public static final String sendVerificationCode = "verification_code.php";

    public static final String sendRealty = "new-reality.php";

    public static final String deleteRealty = "delete-reality.php";
    public static final String multiBartImages = "/upload-picture.php";

    public static final String cityByZipCode = "city_by_zip_code.php";

    public static final String address = "getAddress.php";

    public static final String getPlaceID = "getPlaceID.php";

    /**
     * A complete URL with a fixed location, radius and type, meant to be used as-is rather than
     * joined to the server address.
     */
    public static final String mapLocations = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=-33.8670,151.1957&radius=500&types=food&key="+"YOUR_API_KEY";

    public static final String GET_LOCATION_Filter_api = "GET_LOCATION_Filter_api";

    public static final String getUser = "get_user_information.php";

    public static final String getUserPay = "get_user_pay.php";

    public static final String miniRealtyArray = "get_mini_reality.php";
    //    get_all_city.php
    public static final String getAllCity = "get_all_city.php";

    //    get_all_types.php
    public static final String apartmentsArrayType = "get_all_types.php";

    //    get_reality_info.php
    public static final String realtyFullModel = "get_reality_info.php";

    public static final String newShares = "new-shares.php";



    public static final String stripeCustomers = "stripe_customers.php";

    public static final String stripeUser = "stripe_user.php";

    public static final String createUser = "new-user.php";
    public static final String loginUser = "login.php";
    public static final String updateUser = "update-user.php";

    public static final String user = "/user";
    /**
     * Evaluates to "/user/logOut"; addImagesId below likewise becomes "/images/addImagesId".
     */
    public static final String logOut = user + "/logOut";

    public static final String roomsForAccommodation = "/roomsForAccommodation";

    public static final String images = "/images";
    public static final String addImagesId = images+"/addImagesId";

    public static final String forgotPassword = "login.php/forgotPassword";

    public static final String getAllCityByCategory = "/getAllCityByCategory";

    public static final String allReviews = "/getAllReviews";

    /**
     * concat("/user", "5") gives "/user/5"; nothing is encoded.
     */
    public static String concat(String url, String parameter) {
        return url + "/" + parameter;
    }

    /**
     * Entries whose value is null or the literal text "null" are skipped. Each kept pair adds
     * "key=value&", and the last character is removed. For example {a:"1", b:null, c:"2"} gives
     * "url?a=1&c=2", in the map's own iteration order. Keys and values are appended exactly as
     * given.
     */
    public static String concat(String url, Map<String, String> parametersMap) {
        StringBuilder s = new StringBuilder();

        for (Map.Entry<String, String> entry : parametersMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (value != null && !value.equals("null")) {
                s.append(key).append("=").append(value).append("&");
            }
        }

        return url + "?" + Util.removeLastChar(s.toString());
    }

    /**
     * Same rules as the map version, but keeps list order and allows repeated keys: two "id"
     * entries with values 1 and 2 give "url?id=1&id=2".
     */
    public static String concat(String url, ArrayList<KeyValueModel> keyValueArray) {
        StringBuilder s = new StringBuilder();

        for (KeyValueModel keyValueModel : keyValueArray) {
            String key = keyValueModel.getKey();
            String value = keyValueModel.getValue();

            if (value != null && !value.equals("null")) {
                s.append(key).append("=").append(value).append("&");
            }
        }

        return url + "?" + Util.removeLastChar(s.toString());
    }
}
