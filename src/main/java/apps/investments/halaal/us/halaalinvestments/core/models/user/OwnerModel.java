/*
 * Holds an owner's profile (name, coordinates as text, image, description, title and phone) on top
 * of UserModel. It moves between components as a Parcelable or is built from server JSON through
 * Gson. The Parcel constructor and writeToParcel must keep the same field order, and Android
 * rebuilds an instance from a parcel through CREATOR.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerModel extends UserModel implements Parcelable
{
    private String ownerName;
    /**
     * Latitude and longitude stay as strings; nothing here checks them or converts them to
     * numbers.
     */
    private String ownerLatitude;
    private String ownerLongitude;
    private ImageModel imageModel;
    private String ownerDescription;
    private String ownerTitle;
    private String ownerPhone;
    public OwnerModel()
    {

    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them, and reads only the fields
     * declared in this class. The image is read with ImageModel's class loader so that its own
     * CREATOR can be found.
     */
    private OwnerModel(Parcel in)
    {
        ownerName = in.readString();
        ownerLatitude = in.readString();
        ownerLongitude = in.readString();
        imageModel = in.readParcelable(ImageModel.class.getClassLoader());
        ownerDescription = in.readString();
        ownerTitle = in.readString();
        ownerPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(ownerName);
        dest.writeString(ownerLatitude);
        dest.writeString(ownerLongitude);
        dest.writeParcelable(imageModel, flags);
        dest.writeString(ownerDescription);
        dest.writeString(ownerTitle);
        dest.writeString(ownerPhone);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Turns the JSONObject back into text and lets the Gson from Util.gsonBuilder fill the fields.
     * A null argument becomes the text null, for which Gson returns null rather than an empty
     * model.
     */
    public static OwnerModel parse(JSONObject data) throws JSONException
    {
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), OwnerModel.class);
    }
    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getOwnerLatitude()
    {
        return ownerLatitude;
    }

    public void setOwnerLatitude(String ownerLatitude)
    {
        this.ownerLatitude = ownerLatitude;
    }

    public String getOwnerLongitude()
    {
        return ownerLongitude;
    }

    public void setOwnerLongitude(String ownerLongitude)
    {
        this.ownerLongitude = ownerLongitude;
    }

    public ImageModel getImageModel()
    {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel)
    {
        this.imageModel = imageModel;
    }

    public String getOwnerDescription()
    {
        return ownerDescription;
    }

    public void setOwnerDescription(String ownerDescription)
    {
        this.ownerDescription = ownerDescription;
    }

    public String getOwnerTitle()
    {
        return ownerTitle;
    }

    public void setOwnerTitle(String ownerTitle)
    {
        this.ownerTitle = ownerTitle;
    }

    /**
     * Backed by the ownerPhone field, so Gson and the parcel go through that field, not through
     * this accessor's name.
     */
    public String getOwnerPhoneNumber()
    {
        return ownerPhone;
    }

    public void setOwnerPhoneNumber(String ownerPhoneNumber)
    {
        this.ownerPhone = ownerPhoneNumber;
    }

    public static final Creator<OwnerModel> CREATOR = new Creator<OwnerModel>()
    {
        @Override
        public OwnerModel createFromParcel(Parcel in)
        {
            return new OwnerModel(in);
        }

        @Override
        public OwnerModel[] newArray(int size)
        {
            return new OwnerModel[size];
        }
    };
}
