/*
 * Volley request that sends form parameters with fixed app headers and parses the reply body as a
 * JSONArray. The constructor sets the headers and retry policy once; Volley then reads getParams
 * and getHeaders when sending, calls parseNetworkResponse to turn the bytes into an array or a
 * ParseError, and calls deliverResponse to hand it over.
 */
package apps.investments.halaal.us.halaalinvestments.core.communicator;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CustomJsonArrayRequest extends Request<JSONArray>
{
	private Response.Listener<JSONArray> listener;
	private Map<String, String> params;
    private Map<String, String> headers;
    private final static int MAX_RETRIES = 2;
    /**
     * With backoff 1.0, DefaultRetryPolicy doubles the timeout after each failed attempt: 10s,
     * then 20s, then 40s, for 3 attempts in all.
     */
    private final static int TIMEOUT_MS = 10000;

    public CustomJsonArrayRequest(int method, String url,String auth, Map<String, String> params, Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = responseListener;
		this.params = params;

        headers = new HashMap<>();
        headers.put("vnumber", String.valueOf(10));
        headers.put("platform", "android");
        // A null auth sends no Authorization header; an empty string is still sent.
        if (auth != null)
            headers.put("Authorization", auth);

        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 1.0f));
	}

	@Override
	protected Map<String, String> getParams()
	throws com.android.volley.AuthFailureError
	{
		// Volley form-encodes these into the body only for methods that carry one, such as POST or
		// PUT.
		return params;
	}

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    /**
     * Passing some request headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return  (headers != null) ? headers : super.getHeaders();
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {

        try {
            // Timeouts and lost connections have no networkResponse; the resulting exception is
            // caught, and super still runs.
            String s = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers,"utf-8"));
            Util.Trace("volleyError.s:"+s);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> res;
		try
		{
			// The single-argument parseCharset falls back to ISO-8859-1 when the reply names no
			// charset.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            Util.Trace("response.jsonString:"+jsonString);
            res = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
		}

		catch (UnsupportedEncodingException exception)
		{
			res = Response.error(new ParseError(exception));
		}
		catch (Exception je)
		{
			// A reply that is not a JSON array, such as "{}", throws JSONException and arrives as
			// a ParseError.
			res = Response.error(new ParseError(je));
		}
		return res;
	}

	@Override
	protected void deliverResponse(JSONArray response)
	{
		this.listener.onResponse(response);
	}
}
