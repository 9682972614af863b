/*
 * Fetches the reviews of one realty. The id goes out as realty_id, the text reply is parsed by
 * ReviewModel.parseArray, and either the list or an ErrorModel comes back through the listener.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.review.ReviewModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helper for the reviews of a realty.
 */
public class RatingOperator extends Operator {

    public static void getReviews(int realtyId, final OnServerResponseListener<ArrayList<ReviewModel>> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // The int id is sent as decimal text with no range check.
        params.put("realty_id", String.valueOf(realtyId));
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<ReviewModel> model = ReviewModel.parseArray(response);
                    listener.onSuccess(model);
                } catch (Exception e) {
                    // Covers both a malformed reply and an exception thrown inside the caller's
                    // onSuccess, because both run inside the try.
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
        Communicator.getInstance().postString(RequestsUrls.allReviews, params, responseListener, errorListener);
    }
}
