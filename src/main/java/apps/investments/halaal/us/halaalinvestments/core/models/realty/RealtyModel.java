/*
 * Holds the full details of one realty listing, including its city, owner, images, nested listings
 * and share figures. It moves that data in and out of Android Parcels and JSON. The private Parcel
 * constructor, reached only through CREATOR, reads fields in the order writeToParcel writes them;
 * that order, not the order the fields are declared in, is the contract between the two methods.
 * The static parse and parseArray methods pass JSON text to the Gson instance from
 * Util.gsonBuilder, which fills the fields by reflection. Nearly every value is kept as a String,
 * so prices and share counts arrive and leave unparsed.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.realty;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtyModel implements Parcelable {
    /***
     * <b>Params</b>
     */
    private int realtyId;
    /**
     * City of the listing, carried as a nested Parcelable; a null city survives parceling as null.
     */
    private CityModel cityModel;
    private String categoryType;
    /**
     * Counts, sizes, prices and the created date are all Strings, so no numeric check or
     * conversion happens in this class; a value of 3 is stored and parceled as the text "3".
     */
    private String rooms;
    private String bathrooms;
    private String barking;
    private String furnishings;
    private String advantageDescription;
    private String price;
    private String space;
    private String spaceMeter;
    /**
     * Coordinates are held as text, just as in the summary model.
     */
    private String latitude;
    private String longitude;
    private String type;
    private String buildingAge;
    private String description;
    private String floorsNumber;
    private String landFor;
    private String dedicatedTo;
    private String timeForRent;
    private String buildingType;
    private String title;
    private String parkingType;
    private String createdDate;
    private String thingsWeOffer;
    /**
     * Owner of the listing, carried as a nested Parcelable that may be null.
     */
    private UserModel userModel;
    private ImageModel imageModel;
    /**
     * Gallery images are written with writeTypedList. A null list is written as a count of -1 and
     * read back as null, while an empty list comes back as an empty list.
     */
    private ArrayList<ImageModel> imageModels;
    /**
     * Nested listings of this same type. Parceling recurses into each child through CREATOR, so
     * the nesting must not loop back to an ancestor.
     */
    private ArrayList<RealtyModel> realtyModels;

    /**
     * Share figures are Strings too, so no arithmetic between available shares, initial shares and
     * share price happens here.
     */
    private String numberOfAvailableShares;

    private String zipCode;
    private String propertyStatus;
    private String sharesPrice;
    private String numberOfInitShares;
    private String addressName;

    /**
     * Private, so only CREATOR builds instances from a Parcel. Reads run in this order: id, city,
     * twenty-two strings, the image, the image list, the user, one string, the listing list, then
     * six strings. That matches writeToParcel position by position.
     */
    private RealtyModel(Parcel in) {
        realtyId = in.readInt();
        cityModel = in.readParcelable(CityModel.class.getClassLoader());
        categoryType = in.readString();
        rooms = in.readString();
        bathrooms = in.readString();
        barking = in.readString();
        furnishings = in.readString();
        advantageDescription = in.readString();
        price = in.readString();
        space = in.readString();
        spaceMeter = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        type = in.readString();
        buildingAge = in.readString();
        description = in.readString();
        floorsNumber = in.readString();
        landFor = in.readString();
        dedicatedTo = in.readString();
        timeForRent = in.readString();
        buildingType = in.readString();
        title = in.readString();
        parkingType = in.readString();
        createdDate = in.readString();
        imageModel = in.readParcelable(ImageModel.class.getClassLoader());
        // ImageModel.CREATOR rebuilds each element; the -1 count written for a null list gives
        // null here.
        imageModels = in.createTypedArrayList(ImageModel.CREATOR);
        userModel = in.readParcelable(UserModel.class.getClassLoader());
        // thingsWeOffer is read after userModel, not where it is declared, because that is where
        // writeToParcel puts it.
        thingsWeOffer = in.readString();
        // Uses this class's own CREATOR, so each child listing is read by this same constructor,
        // recursively.
        realtyModels = in.createTypedArrayList(RealtyModel.CREATOR);
        // The six fields from here on sit at the end of the parcel; a new field appended after
        // addressName in both methods leaves every earlier position unchanged.
        numberOfAvailableShares = in.readString();
        zipCode = in.readString();
        propertyStatus = in.readString();
        sharesPrice = in.readString();
        numberOfInitShares = in.readString();
        addressName = in.readString();
    }

    /**
     * Called by the platform to unparcel one listing, and also passed to createTypedArrayList to
     * rebuild nested listings.
     */
    public static final Creator<RealtyModel> CREATOR = new Creator<RealtyModel>() {
        @Override
        public RealtyModel createFromParcel(Parcel in) {
            return new RealtyModel(in);
        }

        @Override
        public RealtyModel[] newArray(int size) {
            return new RealtyModel[size];
        }
    };

    /**
     * Lets code build an empty listing and fill it with setters; Gson also uses a no-argument
     * constructor when one exists.
     */
    public RealtyModel() {

    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getSharesPrice() {
        return sharesPrice;
    }

    public void setSharesPrice(String sharesPrice) {
        this.sharesPrice = sharesPrice;
    }

    public String getNumberOfInitShares() {
        return numberOfInitShares;
    }

    public void setNumberOfInitShares(String numberOfInitShares) {
        this.numberOfInitShares = numberOfInitShares;
    }

    public String getNumberOfAvailableShares() {
        return numberOfAvailableShares;
    }

    public void setNumberOfAvailableShares(String numberOfAvailableShares) {
        this.numberOfAvailableShares = numberOfAvailableShares;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPropertyStatus() {
        return propertyStatus;
    }

    public void setPropertyStatus(String propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position only, with no names. Swapping two writes of the same
        // kind, such as two strings, silently swaps their values on read instead of failing.
        dest.writeInt(realtyId);
        dest.writeParcelable(cityModel, flags);
        dest.writeString(categoryType);
        dest.writeString(rooms);
        dest.writeString(bathrooms);
        dest.writeString(barking);
        dest.writeString(furnishings);
        dest.writeString(advantageDescription);
        dest.writeString(price);
        dest.writeString(space);
        dest.writeString(spaceMeter);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(type);
        dest.writeString(buildingAge);
        dest.writeString(description);
        dest.writeString(floorsNumber);
        dest.writeString(landFor);
        dest.writeString(dedicatedTo);
        dest.writeString(timeForRent);
        dest.writeString(buildingType);
        dest.writeString(title);
        dest.writeString(parkingType);
        dest.writeString(createdDate);
        dest.writeParcelable(imageModel, flags);
        // Writes the list size, then each element through its own writeToParcel; the matching read
        // uses createTypedArrayList with ImageModel.CREATOR.
        dest.writeTypedList(imageModels);
        dest.writeParcelable(userModel, flags);
        dest.writeString(thingsWeOffer);
        // Recurses into each child listing's writeToParcel, so the cost grows with the whole
        // nested tree.
        dest.writeTypedList(realtyModels);
        dest.writeString(numberOfAvailableShares);
        dest.writeString(zipCode);
        dest.writeString(propertyStatus);
        dest.writeString(sharesPrice);
        dest.writeString(numberOfInitShares);
        dest.writeString(addressName);
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as JSONObject
     */
    public static RealtyModel parse(JSONObject data) throws JSONException {
        // A null argument becomes the text null, which Gson reads as a JSON null, so the method
        // returns null.
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), RealtyModel.class);
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as String
     */
    public static RealtyModel parse(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // Same path as the JSONObject overload; malformed text makes Gson throw its unchecked
        // JsonSyntaxException.
        return gson.fromJson(String.valueOf(data), RealtyModel.class);
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as JSONArray
     */
    public static ArrayList<RealtyModel> parseArray(JSONArray data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // The TypeToken subclass keeps the RealtyModel element type, so Gson builds listings
        // instead of untyped maps.
        Type listType = new TypeToken<List<RealtyModel>>() {
        }.getType();

        // Gson's default adapter builds an ArrayList for a List target, which allows this
        // assignment; an empty JSON array gives an empty list.
        ArrayList<RealtyModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    /***
     * <b>Parse Model</b>
     *
     * @param data as String
     */
    public static ArrayList<RealtyModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // Same as the JSONArray overload, but the array arrives as text.
        Type listType = new TypeToken<List<RealtyModel>>() {
        }.getType();

        ArrayList<RealtyModel> list = gson.fromJson(String.valueOf(data), listType);

        return list;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this listing's
     * nested content.
     */
    public ArrayList<RealtyModel> getRealtyModels() {
        return realtyModels;
    }

    public void setRealtyModels(ArrayList<RealtyModel> realtyModels) {
        this.realtyModels = realtyModels;
    }

    /**
     * The returned image list is the stored one, not a copy made here, so edits through it change
     * this listing.
     */
    public ArrayList<ImageModel> getImageModels() {
        return imageModels;
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        this.imageModels = imageModels;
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

    public CityModel getCityModel() {
        return cityModel;
    }

    public void setCityModel(CityModel cityModel) {
        this.cityModel = cityModel;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getBarking() {
        return barking;
    }

    public void setBarking(String barking) {
        this.barking = barking;
    }

    public String getFurnishings() {
        return furnishings;
    }

    public void setFurnishings(String furnishings) {
        this.furnishings = furnishings;
    }

    public String getAdvantageDescription() {
        return advantageDescription;
    }

    public void setAdvantageDescription(String advantageDescription) {
        this.advantageDescription = advantageDescription;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getSpaceMeter() {
        return spaceMeter;
    }

    public void setSpaceMeter(String spaceMeter) {
        this.spaceMeter = spaceMeter;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuildingAge() {
        return buildingAge;
    }

    public void setBuildingAge(String buildingAge) {
        this.buildingAge = buildingAge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFloorsNumber() {
        return floorsNumber;
    }

    public void setFloorsNumber(String floorsNumber) {
        this.floorsNumber = floorsNumber;
    }

    public String getLandFor() {
        return landFor;
    }

    public void setLandFor(String landFor) {
        this.landFor = landFor;
    }

    public String getDedicatedTo() {
        return dedicatedTo;
    }

    public void setDedicatedTo(String dedicatedTo) {
        this.dedicatedTo = dedicatedTo;
    }

    public String getTimeForRent() {
        return timeForRent;
    }

    public void setTimeForRent(String timeForRent) {
        this.timeForRent = timeForRent;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParkingType() {
        return parkingType;
    }

    public void setParkingType(String parkingType) {
        this.parkingType = parkingType;
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public String getThingsWeOffer() {
        return thingsWeOffer;
    }

    public void setThingsWeOffer(String thingsWeOffer) {
        this.thingsWeOffer = thingsWeOffer;
    }
}
