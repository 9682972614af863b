/*
 * Turns place results from JSON into map entries with a name, id, coordinates and icon, and
 * carries them between components as Parcelables. Each parse method first lets Gson fill the
 * fields that match the JSON text. The JSONArray and JSONObject overloads then read the org.json
 * tree directly to set lat, lng and, in the array case, name from nested or differently named
 * keys. Coordinates are kept as strings throughout.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapModel implements Parcelable {


    private String name;
    private String id;
    private String lat;
    private String lng;
    private String icon;


    public GoogleMapModel() {
        super();
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. Reordering either side
     * would swap field values on the receiving end.
     */
    protected GoogleMapModel(Parcel in) {
        name = in.readString();
        id = in.readString();
        lat = in.readString();
        lng = in.readString();
        icon = in.readString();
    }

    public static final Creator<GoogleMapModel> CREATOR = new Creator<GoogleMapModel>() {
        @Override
        public GoogleMapModel createFromParcel(Parcel in) {
            return new GoogleMapModel(in);
        }

        @Override
        public GoogleMapModel[] newArray(int size) {
            return new GoogleMapModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(id);
        parcel.writeString(lat);
        parcel.writeString(lng);
        parcel.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only Gson mapping is done here, so lat and lng are filled only when the JSON has top-level
     * keys that match them. The TypeToken keeps the List element type, which a plain class
     * argument would lose to erasure.
     */
    public static ArrayList<GoogleMapModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<GoogleMapModel>>() {
        }.getType();
        ArrayList<GoogleMapModel> model = gson.fromJson(String.valueOf(data), listType);
        return model;

    }

    public static ArrayList<GoogleMapModel> parseArray(JSONArray data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<GoogleMapModel>>() {
        }.getType();
        // The JSON array is turned back into text for Gson, and the loop then walks the same array
        // by index. So models.get(x) is the object built from data element x.
        ArrayList<GoogleMapModel> models = gson.fromJson(String.valueOf(data), listType);
        for (int x = 0; x < data.length(); x++) {
            if (data.getJSONObject(x).has("geometry")) {
                if (data.getJSONObject(x).getJSONObject("geometry").has("location")) {
                    // For an element like {"geometry":{"location":{"lat":1.5,"lng":2.5}}}, the
                    // coordinates are stored as the strings getString returns. Elements without
                    // geometry or location keep whatever Gson set.
                    models.get(x).setLat(data.getJSONObject(x).getJSONObject("geometry").getJSONObject("location").getString("lat"));
                    models.get(x).setLng(data.getJSONObject(x).getJSONObject("geometry").getJSONObject("location").getString("lng"));
                }
            }
            // When present, formatted_address replaces the name that Gson mapped.
            if(data.getJSONObject(x).has("formatted_address")) {
                if (data.getJSONObject(x).getString("formatted_address") != null)
                    models.get(x).setName(data.getJSONObject(x).getString("formatted_address"));
            }
        }
        return models;
    }

    /**
     * Maps a single object. When a "location" object is present, lat and lng are read from inside
     * it. If either is then missing, getString throws JSONException.
     */
    public static GoogleMapModel parse(JSONObject data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        GoogleMapModel model = gson.fromJson(String.valueOf(data), GoogleMapModel.class);
        // Unlike parseArray, the location object is looked up at the top level of this object, not
        // under geometry.
        if (data.has("location")){
            model.setLat(data.getJSONObject("location").getString("lat"));
            model.setLng(data.getJSONObject("location").getString("lng"));
        }
        return model;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
