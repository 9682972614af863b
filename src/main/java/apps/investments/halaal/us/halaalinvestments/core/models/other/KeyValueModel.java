/*
 * Maps a JSON array of key/value objects to a list of pairs with Gson; parseArray turns the
 * JSONArray back into text first.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.other;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One key/value pair read from a JSON array of {"key":..,"value":..} objects by Gson.
 */
public class KeyValueModel {

    private String key;
    private String value;

    /**
     * A JSON null gives a null list.
     */
    public static ArrayList<KeyValueModel> parseArray(JSONArray data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<KeyValueModel>>() {
        }.getType();

        // A JSON number in either field is read into the String as its text, e.g. 5 becomes "5".
        ArrayList<KeyValueModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
