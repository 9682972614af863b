/*
 * Holds a short summary of one realty listing. It can be built from JSON through Gson or from an
 * Android Parcel, and written back to a Parcel so it can pass between components. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order. CREATOR is the
 * entry point the platform calls to rebuild an instance. The static parse and parseArray methods
 * turn their JSON argument into text and hand it to the Gson instance from Util.gsonBuilder, which
 * fills the private fields by reflection.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.realty;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserPaymentModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniRealtyModel implements Parcelable {
    /***
     * <b>Params</b>
     */
    private int realtyId;
    private String title;
    private String description;
    /**
     * Coordinates are kept as text exactly as received; nothing in this class parses or checks
     * them as numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Nested Parcelable values; either may be null, and writeParcelable and readParcelable carry a
     * null through unchanged.
     */
    private ImageModel imageModel;
    private UserPaymentModel userPaymentModel;
    private String categoryType;
    private String type;
    private String propertyStatus;

    /***
     * <b>Parcel Constructor</b>
     */
    protected MiniRealtyModel(Parcel in) {
        // Reads must follow the exact sequence that writeToParcel writes: one int, four strings,
        // two Parcelables, then three strings. Any shift makes every later field read the wrong
        // bytes.
        realtyId = in.readInt();
        title = in.readString();
        description = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // The nested type's class loader lets the Parcel find that type's CREATOR when rebuilding
        // it.
        imageModel = in.readParcelable(ImageModel.class.getClassLoader());
        userPaymentModel = in.readParcelable(UserPaymentModel.class.getClassLoader());
        categoryType = in.readString();
        type = in.readString();
        propertyStatus = in.readString();
    }

    /**
     * <b>Describe The Content</b>
     *
     * @return content as int
     */
    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * <b>Write To Parcel</b>
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, so a new field must
        // go at the same position in both methods.
        dest.writeInt(realtyId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeParcelable(imageModel, flags);
        dest.writeParcelable(userPaymentModel, flags);
        dest.writeString(categoryType);
        dest.writeString(type);
        dest.writeString(propertyStatus);
    }

    /**
     * <b>Creator Of Object</b>
     */
    public static final Creator<MiniRealtyModel> CREATOR = new Creator<MiniRealtyModel>() {
        @Override
        public MiniRealtyModel createFromParcel(Parcel in) {
            // Called by the platform for each instance taken out of a Parcel; it delegates to the
            // protected constructor.
            return new MiniRealtyModel(in);
        }

        @Override
        public MiniRealtyModel[] newArray(int size) {
            return new MiniRealtyModel[size];
        }
    };

    /***
     * <b>Parse Model</b>
     *
     * @param data as JSONObject
     */
    public static MiniRealtyModel parse(JSONObject data) throws JSONException {
        // String.valueOf turns a null argument into the text null, which Gson reads as a JSON null
        // and returns null for, rather than throwing.
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), MiniRealtyModel.class);
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as String
     */
    public static MiniRealtyModel parse(String data) throws JSONException {
        // Same path as the JSONObject overload; malformed text makes Gson throw its own unchecked
        // JsonSyntaxException.
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), MiniRealtyModel.class);
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as JSONArray
     */
    public static ArrayList<MiniRealtyModel> parseArray(JSONArray data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MiniRealtyModel elements instead of untyped maps.
        Type listType = new TypeToken<List<MiniRealtyModel>>() {
        }.getType();

        // For a List target, Gson's default adapter builds an ArrayList, which is what lets the
        // result be assigned to an ArrayList here; an empty JSON array gives an empty list.
        ArrayList<MiniRealtyModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as String
     */
    public static ArrayList<MiniRealtyModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // Same as the JSONArray overload, but the array arrives as text.
        Type listType = new TypeToken<List<MiniRealtyModel>>() {
        }.getType();

        ArrayList<MiniRealtyModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    /**
     * Getters return the stored reference itself, so changes made to a returned nested model show
     * up in this object.
     */
    public UserPaymentModel getUserPaymentModel() {
        return userPaymentModel;
    }

    public void setUserPaymentModel(UserPaymentModel userPaymentModel) {
        this.userPaymentModel = userPaymentModel;
    }

    public String getPropertyStatus() {
        return propertyStatus;
    }

    public void setPropertyStatus(String propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    /***
     * <b>Getters / Setters Area</b>
     */
    public int getRealtyId() {
        return realtyId;
    }

    public void setRealtyId(int realtyId) {
        this.realtyId = realtyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
