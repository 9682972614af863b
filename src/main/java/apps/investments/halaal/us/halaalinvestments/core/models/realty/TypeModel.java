/*
 * Pairs a type code with its display name. Gson fills it from a JSON array text in parseArray, and
 * it travels through Parcels. Both fields are text with setters, so a caller can also build one by
 * hand. The Parcel constructor and writeToParcel keep the order type, then name.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.realty;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * A realty type: its code (type, e.g. "500") and display name. Built from JSON by Gson and passed
 * through Parcels.
 */
public class TypeModel implements Parcelable {

    private String type;
    private String name;

    public TypeModel() {

    }

    /**
     * Order must mirror writeToParcel: type, name.
     */
    protected TypeModel(Parcel in) {
        type = in.readString();
        name = in.readString();
    }

    /**
     * Android rebuilds instances through CREATOR; newArray serves typed arrays of them.
     */
    public static final Creator<TypeModel> CREATOR = new Creator<TypeModel>() {
        @Override
        public TypeModel createFromParcel(Parcel in) {
            return new TypeModel(in);
        }

        @Override
        public TypeModel[] newArray(int size) {
            return new TypeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gson's default reader is lenient, so the built-in lists with unquoted keys parse too. A JSON
     * null gives a null list.
     */
    public static ArrayList<TypeModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<TypeModel>>() {
        }.getType();

        // The keys type and name match as written, because the snake_case policy leaves
        // single-word names unchanged.
        ArrayList<TypeModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
