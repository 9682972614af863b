package apps.investments.halaal.us.halaalinvestments.core.models.review;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One review of a realty. Serializable because a list of them travels as a Serializable extra
 * (ReviewsActivity); its ImageModel is Serializable too.
 */
public class ReviewModel implements Serializable {

    private ImageModel imageModel;
    private String userName;
    private String review;
    // Epoch seconds as text.
    private String createdDate;
    private float rating;

    public ReviewModel() {

    }

    /**
     * Gson's default reader is lenient, so unquoted keys parse too. A
     * JSON null gives a null list.
     */
    public static ArrayList<ReviewModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<ReviewModel>>() {
        }.getType();

        ArrayList<ReviewModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public String getUserName() {
        return userName;
    }

    public String getReview() {
        return review;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public float getRating() {
        return rating;
    }
}
