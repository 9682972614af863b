/*
 * Carries one picture, either as the server's id and URL or as a local file path, and can travel
 * both through Parcels and through Java serialization. The Parcel constructor and writeToParcel
 * must agree on the order id, image, filePath. parse maps the JSON of an upload response by
 * snake_case keys. Only filePath has a setter, so id and image come only from parsing or from a
 * Parcel.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;

/**
 * One picture: the server id and URL of an uploaded image, or the local file path of one picked
 * but not yet uploaded. Parcelable inside other models, and Serializable because a list of them
 * travels as a Serializable extra (ImagesRealtyDetailsActivity).
 */
public class ImageModel implements Parcelable, Serializable {

    /**
     * A model created with new ImageModel() keeps the int default 0 here, because no setter exists
     * for id.
     */
    private int id;
    private String image;
    private String filePath;

    public ImageModel() {

    }

    /**
     * Order must mirror writeToParcel: id, image, filePath.
     */
    protected ImageModel(Parcel in) {
        id = in.readInt();
        image = in.readString();
        filePath = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps the upload response. A null string gives a null model.
     */
    public static ImageModel parse(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        // String.valueOf turns null into the text "null", which Gson reads as a null result
        // instead of throwing.
        return gson.fromJson(String.valueOf(data), ImageModel.class);
    }

    public int getId() {
        return id;
    }

    /**
     * The image URL, or null before the upload.
     */
    public String getImage() {
        return image;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
