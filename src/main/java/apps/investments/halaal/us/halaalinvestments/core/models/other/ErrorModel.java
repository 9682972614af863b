/*
 * Carries an error's code, message and detail text. parse fills all three from a JSON object; the
 * int constructor fills only code and message and leaves error null.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.other;

import org.json.JSONObject;

/**
 * Error handed to every OnServerResponseListener.onError. It comes from a server error body
 * (code, message, error) or is built locally with a negative code (-14 no internet, -1 unreadable
 * response, -2 local parse failure).
 */
public class ErrorModel {

    private String code;
    private String message;
    private String error;

    public ErrorModel() {

    }

    /**
     * The code is kept as text, so local codes compare the same way as the server's ("-2", "300").
     */
    public ErrorModel(int code, String message) {
        this.code = String.valueOf(code);
        this.message = message;
    }

    /**
     * Reads code, message and error with optString, so a missing key gives "" rather than an
     * exception.
     */
    public static ErrorModel parse(JSONObject data) {
        ErrorModel errorModel = new ErrorModel();
        // optString turns a numeric JSON code such as 300 into the text "300", so server codes and
        // local codes compare the same way.
        errorModel.code = data.optString("code");
        errorModel.message = data.optString("message");
        errorModel.error = data.optString("error");
        return errorModel;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    /**
     * Shown to the user after "ERROR:", so it stays plain: code and message.
     */
    @Override
    public String toString() {
        // A locally built error with a null message shows as, e.g., "-14: null".
        return code + ": " + message;
    }
}
