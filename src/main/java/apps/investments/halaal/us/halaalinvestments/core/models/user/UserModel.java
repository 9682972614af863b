/*
 * Carries a user's account data. parse turns a server JSON object into an instance through the
 * Gson from Util, and the Parcelable methods move the same fields, plus a nested OwnerModel,
 * between components. The Parcel constructor and writeToParcel walk the fields in one fixed order,
 * ending with the owner, which is written and read as its own Parcelable so it may be null. The
 * setters let sign-up code fill an instance by hand before it is sent.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user (or one being signed up), built from JSON by Gson and passed through Parcels.
 * OwnerModel extends this class, so no field here may share a JSON name with one of OwnerModel's
 * (image_model, owner_name, ...): Gson refuses a class that declares the same name twice.
 */
public class UserModel implements Parcelable {

    /**
     * There is no setter, so the value comes only from parse or from a parcel.
     */
    private int userId;
    private String userName;
    // JSON key user_email; the accessors are getEmail/setEmail.
    private String userEmail;
    private String phoneNumber;
    private String userPassword;
    private String regId;
    private String deviceId;
    /**
     * Also has no setter and is filled by parse; TestSupport.signIn stores the verified user's
     * value as the auth token.
     */
    private String authentication;
    private OwnerModel ownerModel;

    public UserModel() {

    }

    /**
     * Order must mirror writeToParcel. OwnerModel writes and reads only its own fields.
     */
    protected UserModel(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        userEmail = in.readString();
        phoneNumber = in.readString();
        userPassword = in.readString();
        regId = in.readString();
        deviceId = in.readString();
        authentication = in.readString();
        // The OwnerModel class loader lets Android find the owner's CREATOR; a null owner written
        // by writeParcelable comes back as null.
        ownerModel = in.readParcelable(OwnerModel.class.getClassLoader());
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(userEmail);
        dest.writeString(phoneNumber);
        dest.writeString(userPassword);
        dest.writeString(regId);
        dest.writeString(deviceId);
        dest.writeString(authentication);
        // Written last, so the constructor must read it last.
        dest.writeParcelable(ownerModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hidden by OwnerModel.parse, which is why it returns UserModel and declares JSONException.
     * A null argument becomes the text "null", which Gson maps to a null result.
     */
    public static UserModel parse(JSONObject data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // String.valueOf gives the object's JSON text, which Gson maps onto fields as
        // Util.gsonBuilder configures; keys with no matching field are ignored.
        return gson.fromJson(String.valueOf(data), UserModel.class);
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return userEmail;
    }

    public void setEmail(String email) {
        this.userEmail = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAuthentication() {
        return authentication;
    }

    public OwnerModel getOwnerModel() {
        return ownerModel;
    }

    public void setOwnerModel(OwnerModel ownerModel) {
        this.ownerModel = ownerModel;
    }
}
