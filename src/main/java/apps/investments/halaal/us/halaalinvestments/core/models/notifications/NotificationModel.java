/*
 * Parses a socket notification with Gson and keeps only its body; all other keys in the object are
 * ignored, and body stays null if the key is absent.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.notifications;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification pushed over the socket; only its body text is shown.
 */
public class NotificationModel {

    private String body;

    /**
     * A null argument becomes the text "null", which Gson maps to a null result.
     */
    public static NotificationModel parse(JSONObject data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // The JSONObject's text form is what Gson reads.
        return gson.fromJson(String.valueOf(data), NotificationModel.class);
    }

    public String getBody() {
        return body;
    }
}
