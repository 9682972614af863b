/*
 * Wraps the payment endpoints: registering a Stripe customer with or without purchase details, and
 * fetching a user's saved cards. Each method puts its parameters under keys read from string
 * resources via Util, posts them through the Communicator singleton and hands the outcome to an
 * OnServerResponseListener. Replies that parse are passed to onSuccess even when the expected key
 * is absent and the model is null. Parse failures become code -2, and Volley failures go through
 * parseVolleyError.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.payment.StripeCardModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOperator extends Operator {

    /**
     * Sends the token together with the user, share count and realty id; the reply is read from
     * its source and outcome keys.
     */
    public static void createStripeCustomer(String stripeToken, String userId, String numberOfBuyShares, String realtyId,
                                            final OnServerResponseListener<StripeCardModel> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(Util.getString(R.string.param_stripe_token), stripeToken);
        params.put(Util.getString(R.string.param_user_id), userId);
        params.put(Util.getString(R.string.params_payment_amount), String.valueOf(numberOfBuyShares));
        params.put(Util.getString(R.string.params_realty_id), realtyId);
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The JSONObject is copied by reparsing its string form; a null response would
                    // reparse as the text null and fail into the catch.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    StripeCardModel stripeCardModel = null;
                    // Without a source key onSuccess receives null, so listeners must check for
                    // it; outcome only adds seller_message when a card was parsed.
                    if (jsonObject.has("source")) {
                        stripeCardModel = StripeCardModel.parse(jsonObject.getJSONObject("source"));
                        if (jsonObject.has("outcome")) {
                            stripeCardModel.setMessage(jsonObject.getJSONObject("outcome").getString("seller_message"));
                        }
                    }
                    listener.onSuccess(stripeCardModel);
                } catch (Exception e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        Communicator.getInstance().post(RequestsUrls.stripeCustomers, params, responseListener, errorListener);
    }

    /**
     * Token-only overload posting to the same URL; here the card sits under stripe_customer and
     * the message at the top level.
     */
    public static void createStripeCustomer(String stripeToken, final OnServerResponseListener<StripeCardModel> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(Util.getString(R.string.param_stripe_token), stripeToken);
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    StripeCardModel stripeCardModel = null;
                    if (jsonObject.has("stripe_customer")) {
                        stripeCardModel = StripeCardModel.parse(jsonObject.getJSONObject("stripe_customer"));
                        if (jsonObject.has("message")) {
                            stripeCardModel.setMessage(jsonObject.getString("message"));
                        }
                    }
                    listener.onSuccess(stripeCardModel);
                } catch (JSONException e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        Communicator.getInstance().post(RequestsUrls.stripeCustomers, params, responseListener, errorListener);
    }

    /**
     * Fetches saved cards for a user; the reply must nest them as sources.data, e.g.
     * {"sources":{"data":[...]}}, and any other shape is reported as -2.
     */
    public static void getIndexCards(String userId, final OnServerResponseListener<ArrayList<StripeCardModel>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put(Util.getString(R.string.param_user_id), userId);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONObject("sources").getJSONArray("data");
                    ArrayList<StripeCardModel> stripeCardModel = StripeCardModel.parseArray(jsonArray);
                    listener.onSuccess(stripeCardModel);
                } catch (Exception e) {
                    listener.onError(new ErrorModel(-2, e.getMessage()));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(parseVolleyError(error));
            }
        };
        // postString is used because the body is parsed here from text, unlike the JSONObject
        // listeners passed to post above.
        Communicator.getInstance().postString(RequestsUrls.stripeUser, params, responseListener, errorListener);
    }
}
