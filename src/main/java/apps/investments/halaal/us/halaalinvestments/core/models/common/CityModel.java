/*
 * Holds a city's id, names, coordinates and zip code as text. Gson fills it through
 * Util.gsonBuilder(), so the JSON keys are snake_case: city_id, city_name, state_name, zip_code.
 * The Parcel constructor reads the six strings in the same fixed order writeToParcel writes them.
 * parse maps one JSON object and parseArray a JSON array text; neither checks the values, so
 * missing keys leave fields null.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city (or a looked-up place) with its coordinates and zip code, built from JSON by Gson and
 * passed through Parcels. cityId is a String because callers send it as a form value; Gson reads
 * a JSON number into it as text.
 */
public class CityModel implements Parcelable {

    private String cityId;
    private String cityName;
    private String stateName;
    private String latitude;
    /**
     * Coordinates stay text, so callers can hand them straight to Util.startMap, which takes
     * strings.
     */
    private String longitude;
    private String zipCode;

    public CityModel() {

    }

    /**
     * Order must mirror writeToParcel: cityId, cityName, stateName, latitude, longitude, zipCode.
     */
    protected CityModel(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
        stateName = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        zipCode = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which must be public, static
     * and named CREATOR.
     */
    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(stateName);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(zipCode);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * A null argument becomes the text "null", which Gson maps to a null result.
     */
    public static CityModel parse(JSONObject data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), CityModel.class);
    }

    /**
     * Gson's default reader is lenient, so the built-in fallback lists with unquoted keys parse
     * too. A JSON null gives a null list.
     */
    public static ArrayList<CityModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<CityModel>>() {
        }.getType();

        // String.valueOf turns a null argument into the text "null", which gives a null list
        // rather than an exception. Malformed text throws Gson's JsonSyntaxException, not the
        // declared JSONException.
        ArrayList<CityModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getZipCode() {
        return zipCode;
    }
}
