/*
 * Shared base for the operator classes: turns Volley failures into ErrorModel values and raw
 * network responses into JSON, and defines the success and error callback contract they use.
 */
package apps.investments.halaal.us.halaalinvestments.core.Operators;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Operator {

    /**
     * Both messages are read from the same string resource when the class is first initialized, so
     * App's context must already be available before any operator class loads.
     */
    private static final String noInternetString = App.getContext().getString(R.string.som);
    private static final String somethingWrong = App.getContext().getString(R.string.som);

    public static ErrorModel parseVolleyError(VolleyError volleyError) {
        try {
            // A null error yields code -14; every other failure path below yields -1.
            if (volleyError == null)
                return new ErrorModel(-14, noInternetString);

            // The body is decoded with the charset from the response headers, falling back to
            // UTF-8; a missing networkResponse throws here and ends in the last catch.
            String res = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(res);

            // With an errors array only the first entry's error object is parsed, e.g.
            // {"errors":[{"error":{...}}]}; otherwise the whole object is parsed as the error.
            if (jsonObject.has("errors")) {
                return ErrorModel.parse(jsonObject
                        .getJSONArray("errors")
                        .getJSONObject(0)
                        .getJSONObject("error"));
            } else {
                return ErrorModel.parse(jsonObject);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
                return new ErrorModel(-1 ,somethingWrong);
        } catch (JSONException je) {
            je.printStackTrace();
                return new ErrorModel(-1, somethingWrong);
        } catch (Exception e) {
            e.printStackTrace();
                return new ErrorModel(-1, somethingWrong);
        }
    }

    /**
     * Uses the same decoding as parseVolleyError but catches nothing, so callers must handle JSON
     * and encoding failures.
     */
    public static JSONObject parseNetworkResponse(NetworkResponse networkResponse) throws JSONException, UnsupportedEncodingException {
        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
        return new JSONObject(res);
    }

    public interface OnServerResponseListener<T> {
        void onSuccess(T response);

        void onError(ErrorModel error);
    }

    class ErrorStatusException extends Exception {
        String id;

        public ErrorStatusException() {
            super();
        }

        public ErrorStatusException(String message, String id) {
            super(message);
            this.id = id;
        }
    }
}
