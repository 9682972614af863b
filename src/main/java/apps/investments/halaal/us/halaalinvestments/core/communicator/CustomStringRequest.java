/*
 * Sends a Volley request whose body is the given form parameters, with fixed version and platform
 * headers and an optional authentication header, and delivers the raw response body as a string.
 * Every request uses a 10 s starting timeout with two retries. Error responses have their body
 * logged and then pass through to the error listener unchanged. The class also holds a
 * non-cancelable log-out dialog. Confirming it closes the shared websocket, deletes the Firebase
 * instance id on a background task, clears stored data through LongTermManager and constructs a
 * UserOperator.
 */
package apps.investments.halaal.us.halaalinvestments.core.communicator;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomStringRequest extends Request<String> {
    /**
     * Both constructors fill headers; params is handed to Volley as-is and may be null.
     */
    private Map<String, String> params, headers;
    private Response.Listener<String> listener, listenerString;

    // one attempt plus two retries
    private static final int TIMEOUT_MS = 1000 * 10;
    private static final int MAX_RETRIES = 2;

    /**
     * Builds a request with no authentication header.
     */
    public CustomStringRequest(String Url, Map<String, String> params,
                               Response.Listener<String> reponseListener,
                               Response.ErrorListener errorListener, int method) {
        super(method, Url, errorListener);
        this.listener = reponseListener;
        this.params = params;

        headers = new HashMap<>();
        // The version header is always the literal string "10", whatever the method or URL.
        headers.put("vnumber", String.valueOf(10));
        headers.put("platform", "android");

        // With multiplier 1f, Volley's DefaultRetryPolicy adds the current timeout to itself on
        // each retry, so the attempts wait 10000, 20000 and 40000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 1f);
        setRetryPolicy(policy);
    }

    /**
     * Same as the first constructor, but adds an authentication header; passing null gives exactly
     * the first constructor's headers.
     */
    public CustomStringRequest(String Url, String authentication, Map<String, String> params,
                               Response.Listener<String> reponseListener,
                               Response.ErrorListener errorListener, int method) {
        super(method, Url, errorListener);
        this.listener = reponseListener;
        this.params = params;

        headers = new HashMap<>();
        headers.put("vnumber", String.valueOf(10));
        headers.put("platform", "android");
        if (authentication != null) {
            headers.put("authentication", authentication);
        }

        RetryPolicy policy = new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 1f);
        setRetryPolicy(policy);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these into the body for methods that send one; null or empty params
        // mean no body.
        return params;
    }

    @Override
    public String getBodyContentType() {
        // Delegating keeps Volley's default form-urlencoded content type, matching how getParams
        // is encoded.
        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Both constructors set headers, so after construction the map built there is what gets
        // sent.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // networkResponse is null for failures with no HTTP reply, such as timeouts; the resulting
        // exception is caught so logging never replaces the original error.
        try {
            String s = new String(volleyError.networkResponse.data,
                    HttpHeaderParser.parseCharset(volleyError.networkResponse.headers, "utf-8")
            );
            Util.Trace("volleyError.s:" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.parseNetworkError(volleyError);
    }

    // test Error response
    private void checkError(String responseString) {
        try {
            JSONObject responseObject = new JSONObject(responseString);

            if (responseObject.has("error")) {
                responseObject.getString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts the app context to Activity; if it is not one, the cast fails, the exception is caught
     * and no dialog appears. The dialog is built inside runOnUiThread so this can be called from a
     * non-UI thread. Because it is not cancelable, only the LogOut button dismisses it.
     */
    protected void showLogOutDialog() {
        try {

            ((Activity) App.getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    String title = "Log Out";
                    String msg = "You are no longer have the permission to log in from different device !";

                    AlertDialog.Builder alert = new AlertDialog.Builder(App.getContext())
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("LogOut", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    signOut();
                                }
                            });
                    alert.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the dialog button on the UI thread: closes the socket first, starts instance-id
     * deletion in the background, then clears stored data and constructs a UserOperator.
     */
    private void signOut() {
        FirebaseInstanceId.getInstance().getToken();

        try {
            SocketsCommunicator.getInstance().closeSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // deleteInstanceId blocks on the network, so it runs off the UI thread; execute returns at
        // once, so the steps below do not wait for it.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        task.execute();

        LongTermManager.getInstance().clearAll();

        new UserOperator();
    }

    protected void showNeedUpdateDialog() {
        try {
            if (App.getContext() instanceof Activity) {
                if (App.getContext() != null && !((Activity) App.getContext()).isFinishing()) {
                    ((Activity) App.getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> parsed;
        try {
            // The one-argument parseCharset falls back to ISO-8859-1 when Content-Type names no
            // charset, unlike the "utf-8" fallback used for error bodies.
            String jsonString = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers));
            Util.Trace("response.jsonString:" + jsonString);

            // parseCacheHeaders turns the response's cache headers into a cache entry so Volley
            // can store the body.
            parsed = Response.success(jsonString,
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // Any decoding failure becomes a ParseError and reaches the error listener instead of
            // the success listener.
            parsed = Response.error(new ParseError(e));
        } catch (Exception e) {
            parsed = Response.error(new ParseError(e));
        }
        return parsed;
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread with the string built in parseNetworkResponse.
        listener.onResponse(response);
    }
}
