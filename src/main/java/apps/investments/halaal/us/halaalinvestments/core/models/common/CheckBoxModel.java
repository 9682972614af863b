/*
 * Holds one checkbox entry, made of an int id, its text and a checked flag, and lets it travel
 * between Android components as a Parcelable. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two must change together.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckBoxModel implements Parcelable {


    private int id;
    private String selectedText;
    private boolean selectedState;


    private CheckBoxModel(Parcel in) {
        id = in.readInt();
        selectedText = in.readString();
        // The flag goes through a byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        selectedState = in.readByte() != 0;
    }

    public CheckBoxModel() {

    }

    /**
     * Android uses this to rebuild instances from a parcel; newArray only makes an empty array of
     * the given size.
     */
    public static final Creator<CheckBoxModel> CREATOR = new Creator<CheckBoxModel>() {
        @Override
        public CheckBoxModel createFromParcel(Parcel in) {
            return new CheckBoxModel(in);
        }

        @Override
        public CheckBoxModel[] newArray(int size) {
            return new CheckBoxModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(selectedText);
        parcel.writeByte((byte) (selectedState ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }
}
