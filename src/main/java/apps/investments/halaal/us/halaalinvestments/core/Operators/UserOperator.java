/*
 * Each method maps UserModel fields or plain arguments to the server's form keys, sends them
 * through the Communicator singleton and calls the listener back. Two transports are used:
 * postString returns text, which is parsed into a StartModel or passed on raw, and post returns a
 * JSONObject, which is parsed into a UserModel or passed on as it is for the caller to branch on.
 * Sign-up takes two calls: createUser, then sendVerificationCode with the same fields plus the
 * code. editUser reads reg_id from LongTermManager rather than from the model, and editUserPayment
 * only forwards to editUser.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.configuration.RequestsUrls;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers for the user's account: sign-up, login, verification, password reset, and reading
 * and updating the user. reg_id is this install's push token: the screen puts it on the model,
 * and editUser takes it from LongTermManager.
 * Null values are dropped by Communicator before sending.
 */
public class UserOperator extends Operator {

    /**
     * The reply is a StartModel whose status the login screen branches on (100, 200, 400).
     */
    public static void createUser(UserModel userModel, final OnServerResponseListener<StartModel> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // Getter results go in as they are; a null field becomes a null map entry rather than a
        // missing key.
        params.put("user_name", userModel.getUserName());
        params.put("phone_number", userModel.getPhoneNumber());
        params.put("user_password", userModel.getUserPassword());
        params.put("device_id", userModel.getDeviceId());
        // The token comes from the model here, unlike editUser, which reads it from
        // LongTermManager.
        params.put("reg_id", userModel.getRegId());
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing is inside the try, so unreadable text reaches onError with code -2
                    // instead of escaping the callback.
                    StartModel startModel = StartModel.parse(response);
                    listener.onSuccess(startModel);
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
        Communicator.getInstance().postString(RequestsUrls.createUser, params, responseListener, errorListener);
    }

    /**
     * The reply object goes to the caller as it is: either a user (it has reg_id) or a bare status.
     */
    public static void loginUser(UserModel userModel, final OnServerResponseListener<JSONObject> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // Login sends no user_name, only the phone number, password, device id and token.
        params.put("phone_number", userModel.getPhoneNumber());
        params.put("user_password", userModel.getUserPassword());
        params.put("device_id", userModel.getDeviceId());
        params.put("reg_id", userModel.getRegId());
        //Prepare listener to get response
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // There is no parsing and no try here: the JSONObject is handed on untouched, and
                // the caller decides whether it is a user or a status.
                listener.onSuccess(response);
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
        Communicator.getInstance().post(RequestsUrls.loginUser, params, responseListener, errorListener);
    }

    /**
     * Sends the sign-up fields again with the code from the SMS. A wrong code comes back as an
     * HTTP error whose code is "300".
     */
    public static void sendVerificationCode(UserModel userModel, String verificationCode, final OnServerResponseListener<JSONObject> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", userModel.getPhoneNumber());
        params.put("user_name", userModel.getUserName());
        params.put("user_password", userModel.getUserPassword());
        params.put("device_id", userModel.getDeviceId());
        params.put("reg_id", userModel.getRegId());
        // The code is sent as given, with no trimming or format check.
        params.put("verification_code", verificationCode);
        //Prepare listener to get response
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onSuccess(response);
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
        Communicator.getInstance().post(RequestsUrls.sendVerificationCode, params, responseListener, errorListener);
    }

    /**
     * The raw reply text goes to the caller, which reads its status.
     */
    public static void fagotPassword(String phoneNumber, final OnServerResponseListener<String> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // The number is sent as given, with no normalisation.
        params.put("phone_number", phoneNumber);
        //Prepare listener to get response
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply text is not parsed here, so no -2 error can come from this method.
                listener.onSuccess(response);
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
        Communicator.getInstance().postString(RequestsUrls.forgetPassword, params, responseListener, errorListener);
    }

    public static void getUserInfo(int userId, final OnServerResponseListener<UserModel> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // The int id is sent as decimal text with no range check.
        params.put("user_id", String.valueOf(userId));
        //Prepare listener to get response
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply that UserModel.parse rejects reaches onError with code -2.
                    UserModel model = UserModel.parse(response);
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
        Communicator.getInstance().post(RequestsUrls.getUser, params, responseListener, errorListener);
    }

    /**
     * Re-sends the user with the current push token. The reply is the whole updated user, which
     * the callers store.
     */
    public static void editUser(UserModel userModel, final OnServerResponseListener<UserModel> listener) {
        //Prepare required params
        Map<String, String> params = new HashMap<>();
        // getUserId is sent as decimal text, so an unset id goes out as whatever number the model
        // holds.
        params.put("user_id", String.valueOf(userModel.getUserId()));
        params.put("user_name", userModel.getUserName());
        params.put("phone_number", userModel.getPhoneNumber());
        // The email goes out under user_email, from getEmail.
        params.put("user_email", userModel.getEmail());
        params.put("device_id", userModel.getDeviceId());
        // The token stored in LongTermManager is sent in place of the model's own reg_id, so the
        // server always receives this install's stored token.
        params.put("reg_id", LongTermManager.getInstance().getNotificationsToken());
        //Prepare listener to get response
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The whole updated user comes back and is parsed into a new UserModel, not
                    // merged into the one that was passed in.
                    UserModel model = UserModel.parse(response);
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
        Communicator.getInstance().post(RequestsUrls.updateUser, params, responseListener, errorListener);
    }

    // the payment screen saves the email through the same update
    public static void editUserPayment(UserModel userModel, final OnServerResponseListener<UserModel> listener) {
        // Same URL, same fields and same reply handling as editUser.
        editUser(userModel, listener);
    }
}
