/*
 * Parses a JSON array text of suggestions into a list with Gson; under the snake_case policy the
 * key place_id fills placeId.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.realty;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One address suggestion: the text shown and the place id that is later resolved to coordinates
 * and a zip code.
 */
public class AddressModel {

    private String address;
    private String placeId;

    /**
     * A JSON null gives a null list.
     */
    public static ArrayList<AddressModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<AddressModel>>() {
        }.getType();

        // A null argument becomes "null" and yields a null list, so callers must check before
        // iterating. Unknown keys in each object are skipped.
        ArrayList<AddressModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    public String getAddress() {
        return address;
    }

    public String getPlaceId() {
        return placeId;
    }
}
