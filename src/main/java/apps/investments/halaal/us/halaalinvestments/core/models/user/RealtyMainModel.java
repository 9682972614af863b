/*
 * Holds one realty category entry and carries it between screens as a Parcelable. writeToParcel
 * flattens the five fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One realty category tile (id 500..507, name, type resource text, Rent/Sale and a drawable),
 * built in code and passed to RealtyActivity as a Parcelable extra.
 */
public class RealtyMainModel implements Parcelable {

    private int id;
    private String name;
    private String type;
    private String categoryType;
    // A drawable resource id, not a URL.
    private int image;

    public RealtyMainModel() {

    }

    /**
     * Order must mirror writeToParcel: id, name, type, categoryType, image.
     */
    protected RealtyMainModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        categoryType = in.readString();
        image = in.readInt();
    }

    /**
     * Android finds this static field by name when it unparcels the extra; without it the
     * receiving screen cannot rebuild the model.
     */
    public static final Creator<RealtyMainModel> CREATOR = new Creator<RealtyMainModel>() {
        @Override
        public RealtyMainModel createFromParcel(Parcel in) {
            return new RealtyMainModel(in);
        }

        @Override
        public RealtyMainModel[] newArray(int size) {
            // The array starts filled with nulls; the framework sets the elements.
            return new RealtyMainModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(categoryType);
        dest.writeInt(image);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
