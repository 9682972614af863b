/*
 * Keeps seven optional search filter values as strings, set one at a time by callers. It
 * implements Parcelable so the whole filter can travel in a Parcel. A Parcel carries no field
 * names, so the constructor must read the fields in exactly the order writeToParcel writes them;
 * any mismatch silently swaps values. Nothing converts or checks the text, so code that parses
 * prices or sizes must handle empty or non-numeric values.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.filter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The search filter the user edits on the filter screen. Every value is kept as the text typed or
 * chosen; null means the filter is not set. categoryType holds the shown label, not a code.
 */
public class FilterModel implements Parcelable {

    /**
     * The From/To pairs are independent: nothing checks that a From value is not above its To
     * value.
     */
    private String priceFrom;
    private String priceTo;
    private String spaceFrom;
    private String spaceTo;
    private String numberOfRooms;
    private String numberOfBathRooms;
    private String categoryType;

    public FilterModel() {

    }

    /**
     * Order must mirror writeToParcel.
     */
    protected FilterModel(Parcel in) {
        priceFrom = in.readString();
        priceTo = in.readString();
        spaceFrom = in.readString();
        spaceTo = in.readString();
        numberOfRooms = in.readString();
        numberOfBathRooms = in.readString();
        categoryType = in.readString();
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild the filter and newArray
     * for typed arrays.
     */
    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    /**
     * A new field must be written here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priceFrom);
        dest.writeString(priceTo);
        dest.writeString(spaceFrom);
        dest.writeString(spaceTo);
        dest.writeString(numberOfRooms);
        dest.writeString(numberOfBathRooms);
        dest.writeString(categoryType);
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds no file descriptors.
        return 0;
    }

    public String getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }

    public String getSpaceFrom() {
        return spaceFrom;
    }

    public void setSpaceFrom(String spaceFrom) {
        this.spaceFrom = spaceFrom;
    }

    public String getSpaceTo() {
        return spaceTo;
    }

    public void setSpaceTo(String spaceTo) {
        this.spaceTo = spaceTo;
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    public void setNumberOfRooms(String numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public String getNumberOfBathRooms() {
        return numberOfBathRooms;
    }

    public void setNumberOfBathRooms(String numberOfBathRooms) {
        this.numberOfBathRooms = numberOfBathRooms;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
}
