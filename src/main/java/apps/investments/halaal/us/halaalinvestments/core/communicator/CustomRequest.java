/*
 * Volley request that sends a form map and delivers the reply as a JSONObject. The constructor
 * fixes the headers and the retry policy; Volley then calls getParams and getHeaders when it sends
 * the request, and parseNetworkResponse to turn the body into a JSONObject. After that it calls
 * deliverResponse with the result, or parseNetworkError and the error listener when the request
 * fails. Reply bodies and error bodies are written out through Util.Trace.
 */
package apps.investments.halaal.us.halaalinvestments.core.communicator;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley request that sends form parameters and hands the response body to the listener as a
 * JSONObject. Headers and retry policy are the same as CustomStringRequest's.
 */
public class CustomRequest extends Request<JSONObject> {
    /**
     * Both maps are set once in the constructor. params is kept as the caller passed it and is not
     * copied, so later changes to that map are read when Volley builds the body.
     */
    private Map<String, String> params, headers;
    private Response.Listener<JSONObject> listener;

    // one attempt plus two retries
    private static final int TIMEOUT_MS = 1000 * 10;
    private static final int MAX_RETRIES = 2;

    public CustomRequest(String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener,
                         Response.ErrorListener errorListener, int method) {
        // Passes a null token, so requests built this way carry no authentication header.
        this(url, null, params, reponseListener, errorListener, method);
    }

    /**
     * Same as the first constructor, plus the authentication header. A null token leaves that
     * header out, as in CustomStringRequest.
     */
    public CustomRequest(String url, String authentication, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener,
                         Response.ErrorListener errorListener, int method) {
        // The base Request keeps the error listener, and Volley calls it directly on failures,
        // including a ParseError from parseNetworkResponse.
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;

        headers = new HashMap<>();
        // Both headers are fixed values sent on every request.
        headers.put("vnumber", String.valueOf(10));
        headers.put("platform", "android");
        // Only null is skipped; an empty token is still sent as a header.
        if (authentication != null) {
            headers.put("authentication", authentication);
        }

        // With backoff multiplier 1f, Volley doubles the timeout on each retry, so the three
        // attempts wait 10 s, 20 s and 40 s.
        RetryPolicy policy = new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 1f);
        setRetryPolicy(policy);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For POST and PUT, Volley encodes this map into a form body; a null map produces no body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * Logs the server's error body for tracing. Without a networkResponse (timeout, no
     * connection) the exception is only printed. The original error is passed on unchanged.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        try {
            // The charset falls back to utf-8 here, while parseNetworkResponse uses Volley's
            // default of ISO-8859-1 when the Content-Type header names no charset.
            String s = new String(volleyError.networkResponse.data,
                    HttpHeaderParser.parseCharset(volleyError.networkResponse.headers, "utf-8")
            );
            Util.Trace("volleyError.s:" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The base implementation returns the error unchanged, so the logging above has no effect
        // on what the error listener receives.
        return super.parseNetworkError(volleyError);
    }

    /**
     * A body that is not a JSON object (an array, plain text) becomes a ParseError and goes to the
     * error listener.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> parsed;
        try {
            // Without a charset in the Content-Type header, parseCharset falls back to ISO-8859-1,
            // so non-ASCII UTF-8 text is decoded under that charset.
            String jsonString = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers));
            Util.Trace("response.jsonString:" + jsonString);

            // The parsed cache headers let Volley cache the reply as the server's headers allow.
            parsed = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // Both catch branches produce the same ParseError, so a bad charset and bad JSON look
            // the same to the error listener.
            parsed = Response.error(new ParseError(e));
        } catch (Exception e) {
            parsed = Response.error(new ParseError(e));
        }
        return parsed;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only with a successfully parsed object; listener is not null-checked,
        // so a null reply listener throws here.
        listener.onResponse(response);
    }
}
