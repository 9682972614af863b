/*
 * Holds an auth key, a status code, a user id and a realityId, built from JSON by Gson and passed
 * between components as a Parcelable. Both parse overloads turn their argument into text with
 * String.valueOf and hand it to Gson, so the same JSON gives the same result either way. Fields
 * missing from the JSON keep their defaults: null for strings and 0 for ints.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class StartModel implements Parcelable {


    private String authKey;
    private int status;
    private int userId;
    private String realityId;



    /**
     * Field order here must match writeToParcel: string, int, int, string. A mismatch would
     * misread every later field.
     */
    private StartModel(Parcel in) {
        authKey = in.readString();
        status = in.readInt();
        userId = in.readInt();
        realityId = in.readString();
    }

    public StartModel() {

    }

    public static final Creator<StartModel> CREATOR = new Creator<StartModel>() {
        @Override
        public StartModel createFromParcel(Parcel in) {
            return new StartModel(in);
        }

        @Override
        public StartModel[] newArray(int size) {
            return new StartModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(authKey);
        parcel.writeInt(status);
        parcel.writeInt(userId);
        parcel.writeString(realityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static StartModel parse(JSONObject data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        StartModel startModel = gson.fromJson(String.valueOf(data), StartModel.class);
        return startModel;

    }

    /**
     * Takes the JSON as text and otherwise behaves the same as the JSONObject overload.
     */
    public static StartModel parse(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        StartModel startModel = gson.fromJson(String.valueOf(data), StartModel.class);
        return startModel;

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRealityId() {
        return realityId;
    }

    public void setRealityId(String realityId) {
        this.realityId = realityId;
    }
}
