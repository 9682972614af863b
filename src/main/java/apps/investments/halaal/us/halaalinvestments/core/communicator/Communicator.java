/*
 * Sends the app's HTTP calls through one Volley queue, built on first use and held by a
 * process-wide singleton. Most senders follow the same path. They check connectivity, prefix the
 * path with Config.SERVER_URL_LIVE, and take the token from LongTermManager, or from
 * ShortTermManager when that is empty. They then strip null parameters, trace, build a request and
 * pass it to addToRequestQueue, which tags it with the full URL. Form-style calls use
 * CustomRequest, CustomStringRequest or CustomJsonArrayRequest; JSON-body calls build a
 * JsonObjectRequest with its own header map, and file uploads go through the upload service
 * library instead of the queue.
 */
package apps.investments.halaal.us.halaalinvestments.core.communicator;

import android.content.Context;
import android.text.TextUtils;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.configuration.Config;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.mangers.ShortTermManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class is responsible for making POST GET web service requests.
 */
public class Communicator {

    /**
     * Default tag for requests queued with an empty tag or through the one-argument
     * addToRequestQueue, so cancelPendingRequests(TAG) cancels exactly those.
     */
    public static final String TAG = Communicator.class.getSimpleName();

    /**
     * Shared instance, created by the first getInstance call and kept for the life of the process.
     */
    private static Communicator mInstance;
    /**
     * Stays null until the first request is queued, or while creating the queue keeps failing;
     * cancelPendingRequests relies on this null check.
     */
    private RequestQueue mRequestQueue;

    /**
     * Synchronized so two threads calling this for the first time cannot each create an instance
     * with its own separate queue.
     */
    public static synchronized Communicator getInstance() {
        if (mInstance == null) {
            mInstance = new Communicator();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            try {
                // Built from the application context so the queue is not tied to any activity; if
                // this throws, the field stays null, null is returned, and the next call tries to
                // create the queue again.
                mRequestQueue = Volley.newRequestQueue(App.getContext());
            } catch (Exception exception) {

            }
        }
        return mRequestQueue;
    }


    /**
     * Unauthenticated form POST whose reply reaches the listener as a raw String;
     * CustomStringRequest is built without a token here.
     */
    public void postWithoutAuth(String url, Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            // The path is relative to the server root: a path "user/list" becomes
            // Config.SERVER_URL_LIVE + "user/list", and that full string is also the request's
            // tag.
            url = Config.SERVER_URL_LIVE + url;
            Util.Trace("url:" + url);
            //remove null parameters
            params = removeNulls(params);
            // params is now a fresh null-free copy, so null or "null" values never reach the trace
            // or the body; the caller's map must itself be non-null, because removeNulls iterates
            // it.
            printParams(params);
            CustomStringRequest jsonObjReq = new CustomStringRequest(url, params, responseListener, errorListener, Request.Method.POST);
            addToRequestQueue(jsonObjReq, url);
        } else {
            // Without a connection nothing is queued, and the error listener is called at once on
            // the calling thread with the value from noInternetVolleyError.
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Authenticated form request whose reply is parsed as a JSONObject by CustomRequest.
     */
    public void post(String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("url:" + url);
            // Traced before the fallback below, so "1auth" reflects the long-term token and
            // "2auth" the one actually sent; maskToken prints null or empty as is and anything
            // else as ***.
            Util.Trace("1auth:" + maskToken(authToken));

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            // Long-term token wins; only when it is the empty string is the short-term token used.
            // Example: long-term "" and short-term "abc" sends "abc", and if both are empty an
            // empty token goes out.
            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("2auth:" + maskToken(authToken));
            // The empty anonymous body adds no behaviour; it only subclasses CustomRequest.
            CustomRequest jsonObjReq = new CustomRequest(url, authToken, params, responseListener, errorListener, Request.Method.POST) {
            };
            // Tagged with the prefixed URL, so only cancelPendingRequests with that same full URL
            // cancels it.
            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Same flow as post, but built with CustomStringRequest so the listener receives the reply
     * body as a String.
     */
    public void postString(String url, Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("url:" + url);
            Util.Trace("1auth:" + maskToken(authToken));

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("2auth:" + maskToken(authToken));
            CustomStringRequest jsonObjReq = new CustomStringRequest(url, authToken, params, responseListener, errorListener, Request.Method.POST) {
            };
            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Unauthenticated form POST like postWithoutAuth, but the reply is parsed as a JSONObject.
     */
    public void postWithoutAuthJson(String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            Util.Trace("url:" + url);
            //remove null parameters
            params = removeNulls(params);
            printParams(params);
            CustomRequest jsonObjReq = new CustomRequest(url, params, responseListener, errorListener, Request.Method.POST);
            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /*This Method is used to create Json object */
    public void postRequestJSONObject(String url, JSONObject jsonBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            // The body is sent as the given JSONObject, so removeNulls() does not apply. Null
            // fields inside jsonBody go out as they are.
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();

            Util.Trace("url:" + url);
            // Unlike the form senders, the whole JSON body is written to the trace.
            Util.Trace("jsonObject:" + jsonBody);
            Util.Trace("1auth:" + maskToken(authToken));


            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("2auth:" + maskToken(authToken));
            // The only header is Authorization, carrying the token string exactly as stored, with
            // no scheme prefix added.
            final Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", authToken);
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    responseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The same map instance is returned on every call, so retries send identical
                    // headers.
                    return headers;
                }
            };
            addToRequestQueue(postRequest, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /*This Method is used to create Json object */
    public void postRequestJSONObjectHeader(String url, JSONObject jsonBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            // Same flow as postRequestJSONObject; the difference is the explicit Content-Type
            // header added in getHeaders.
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();

            Util.Trace("url:" + url);
            Util.Trace("1auth:" + maskToken(authToken));


            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("2auth:" + maskToken(authToken));

            final Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", authToken);

            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    responseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Runs on each getHeaders call, including retries; putting the same key again
                    // only overwrites it, so the map stays at two entries.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            addToRequestQueue(postRequest, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /*This Method sends a push notification through Firebase Cloud Messaging */
    public void postRequestJSONObjectHeaderNotification(JSONObject jsonBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Absolute endpoint, so Config.SERVER_URL_LIVE is not prefixed here.
        String url = "https://fcm.googleapis.com/fcm/send";
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            String authToken = LongTermManager.getInstance().getAuthToken();

            Util.Trace("url:" + url);
            Util.Trace("1auth:" + maskToken(authToken));

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("2auth:" + maskToken(authToken));
            // This map gets the fixed server-key string as Authorization, not the session token;
            // the token lookup above only feeds the traces.
            final Map<String, String> headers = new HashMap<>();

            //Firebase server key
            headers.put("Authorization", "key = YOUR_FCM_SERVER_KEY");

            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    responseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            addToRequestQueue(postRequest, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * PUT counterpart of postRequestJSONObjectHeader, with the same Authorization and Content-Type
     * headers.
     */
    public void putRequestJSONObject(String url, JSONObject jsonBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();

            Util.Trace("url:" + url);
            Util.Trace("1auth:" + maskToken(authToken));


            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("2auth:" + maskToken(authToken));

            final Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", authToken);
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.PUT, url, jsonBody,
                    responseListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            addToRequestQueue(postRequest, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    private VolleyError noInternetVolleyError() {
        return null;
    }

    private void printParams(Map<String, String> params) {
        // Writes one "key:value" trace line per entry in HashMap iteration order, which need not
        // match the order the caller inserted; values are not masked.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Util.Trace(key + ":" + value);
        }
    }

    // keeps auth tokens out of the trace output
    private static String maskToken(String token) {
        // Example: null stays null, "" stays "", and "abc123" becomes "***", so the trace still
        // tells a missing token from a present one.
        return (token == null || token.isEmpty()) ? token : "***";
    }

    /**
     * Returns a new HashMap, leaving the caller's map untouched. Example: {a:"1", b:null,
     * c:"NULL"} gives {a:"1"}, because the check on "null" ignores case; a null map throws
     * NullPointerException.
     */
    public static Map<String, String> removeNulls(Map<String, String> map) {
        Map<String, String> cleansedMap = new HashMap<>();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null && !value.equalsIgnoreCase("null"))
                cleansedMap.put(key, value);
        }

        return cleansedMap;
    }

    /**
     * GET whose reply must be a JSON array; params are handed to CustomJsonArrayRequest.getParams.
     */
    public void getJSONArray(String url, Map<String, String> params, Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("get.Url:" + url);
            Util.Trace("get.auth:" + maskToken(authToken));

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            // Only the long-term token was traced above; the value after the fallback is sent
            // without being traced.
            CustomJsonArrayRequest jsonObjReq = new CustomJsonArrayRequest(Request.Method.GET, url, authToken, params, responseListener, errorListener) {
            };

            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * POST twin of getJSONArray; Volley encodes params from getParams as the form body.
     */
    public void postJSONArray(String url, Map<String, String> params, Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("get.Url:" + url);
            Util.Trace("get.auth:" + maskToken(authToken));

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            CustomJsonArrayRequest jsonObjReq = new CustomJsonArrayRequest(Request.Method.POST, url, authToken, params, responseListener, errorListener) {
            };

            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Authenticated GET with a JSONObject reply; the token is traced only after the fallback.
     */
    public void get(String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("get.Url:" + url);

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("get.auth:" + maskToken(authToken));
            CustomRequest jsonObjReq = new CustomRequest(url, authToken, params, responseListener, errorListener, Request.Method.GET) {
            };

            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * GET whose reply is handed over as a raw String through CustomStringRequest.
     */
    public void getCustomString(String url, Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("get.Url:" + url);

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            Util.Trace("get.auth:" + maskToken(authToken));
            CustomStringRequest jsonObjReq = new CustomStringRequest(url, authToken, params, responseListener, errorListener, Request.Method.GET) {
            };

            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Takes an absolute URL without prefixing it and sends no token, using the CustomRequest
     * constructor without auth.
     */
    public void getGoogleMap(Context context, String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            Util.Trace("get.Url:" + url);

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            CustomRequest jsonObjReq = new CustomRequest(url, params, responseListener, errorListener, Request.Method.GET) {
            };

            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Form-encoded PUT with a JSONObject reply, using the same token fallback as post.
     */
    public void put(Context context, String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();
            Util.Trace("put.Url:" + url);
            Util.Trace("put.auth:" + maskToken(authToken));

            //remove null parameters
            params = removeNulls(params);
            //print parameters
            printParams(params);

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            CustomRequest jsonObjReq = new CustomRequest(url, authToken, params, responseListener, errorListener, Request.Method.PUT) {
            };
            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    /**
     * Form DELETE with the token fallback; unlike the other senders it writes nothing to the
     * trace.
     */
    public void delete(Context context, String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        //checking for connection
        if (Util.isNetworkAvailable(App.getContext())) {
            url = Config.SERVER_URL_LIVE + url;
            String authToken = LongTermManager.getInstance().getAuthToken();

            if (authToken.equalsIgnoreCase(""))
                authToken = ShortTermManager.getInstance().getAuthToken();

            params = removeNulls(params);
            CustomRequest jsonObjReq = new CustomRequest(url, authToken, params, responseListener, errorListener, Request.Method.DELETE) {
            };
            addToRequestQueue(jsonObjReq, url);
        } else {
            errorListener.onErrorResponse(noInternetVolleyError());
        }
    }

    public void sendRequest(String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Skips the connectivity check, so without network the request is still queued and any
        // failure arrives through the error listener.
        url = Config.SERVER_URL_LIVE + url;
        // Writes client_id into the caller's own map, so params must be mutable; the value is the
        // long-term token only, with no short-term fallback and no null stripping.
        params.put("client_id", LongTermManager.getInstance().getAuthToken());
        CustomRequest jsonObjReq = new CustomRequest(url, params, responseListener, errorListener, Request.Method.POST) {
        };
        addToRequestQueue(jsonObjReq, url);
    }

    /**
     * method is used to upload a file to the server.
     *
     * @param context          Context is provided to access native android stuff
     * @param url
     * @param file
     * @param params
     * @param responseListener
     * @param errorListener
     * @param progressListener {@link MultipartRequestOld.MultipartProgressListener} is provided to detect upload progress
     */
    public void multipartUpload(Context context, String url, File file, Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener, MultipartRequestOld.MultipartProgressListener progressListener) {

        // Fixed endpoint under the server root, uploaded through the upload service rather than
        // the Volley queue.
        final String serverUrlString = Config.SERVER_URL_LIVE + "upload-picture.php";
        // Long-term token only; no short-term fallback is applied before it is sent as the header.
        final String authToken = LongTermManager.getInstance().getAuthToken();
        // Form field name for the file part comes from the param_image string resource.
        String param_file = Util.getString(R.string.param_image);
        try {

            // Fixed-length streaming makes the library work out the whole body size before
            // sending; a failed upload is attempted up to 3 more times before onError.
            MultipartUploadRequest uploadRequest = new MultipartUploadRequest(context, serverUrlString)
                    .addHeader("authorization", authToken)
                    .addFileToUpload(file.getAbsolutePath(), param_file)
                    .setUsesFixedLengthStreamingMode(true)
                    .setMaxRetries(3);

            // set other simple parameters
            if (params != null)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each extra entry becomes a plain text part; a null params map just skips
                    // this loop.
                    String key = entry.getKey();
                    String value = entry.getValue();
                    uploadRequest.addParameter(key, value);
                }

            // Callbacks come from the upload service; onProgress and onCancelled only trace, so a
            // cancelled upload calls neither listener.
            uploadRequest.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(UploadInfo uploadInfo) {
                    Util.Trace("onMultipartUploadClick", "onProgress");
                }

                @Override
                public void onError(UploadInfo uploadInfo, Exception exception) {
                    Util.Trace("onMultipartUploadClick", "onError");
                    // Upload failures are wrapped in VolleyError so callers share one error path
                    // with the queued requests.
                    errorListener.onErrorResponse(new VolleyError(exception));
                }

                @Override
                public void onCompleted(UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // The server's reply body is delivered as a String, the same type postString
                    // and getCustomString use.
                    responseListener.onResponse(serverResponse.getBodyAsString());
                    Util.Trace("onMultipartUploadClick", "onCompleted:" + serverResponse.getBodyAsString());
                }

                @Override
                public void onCancelled(UploadInfo uploadInfo) {
                    Util.Trace("onMultipartUploadClick", "onCancelled");
                }
            }).startUpload();

        } catch (final FileNotFoundException exc) {
            // Setup failures such as a missing file or a bad URL are reported synchronously,
            // before any upload starts.
            errorListener.onErrorResponse(new VolleyError(exc));
            Util.Trace("FileNotFoundException", exc.getMessage());
        } catch (final IllegalArgumentException exc) {
            errorListener.onErrorResponse(new VolleyError(exc));
            Util.Trace("Missing some arguments. " + exc.getMessage());
        } catch (final MalformedURLException exc) {
            errorListener.onErrorResponse(new VolleyError(exc));
            Util.Trace(exc.getMessage());
        }
    }

    /**
     * Any exception, including a null queue, is caught here, so the request is then not queued and
     * neither listener is called.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        try {
            // set the default tag if tag is empty
            req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
            getRequestQueue().add(req);
        } catch (Exception exception) {

        }
    }

    /**
     * No try block here, so a failure to get the queue propagates to the caller as an exception.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // always use the default tag
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * cancelAll matches tags with equals, so pass the full prefixed URL or TAG; this does nothing
     * if no request has been queued yet.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
