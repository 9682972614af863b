/*
 * Reads a notification's extra data, a type, an offer id and an image type, and passes it between
 * components as a Parcelable. Only parse reads JSON. The parcel constructor and writeToParcel keep
 * the three fields in the same order, string, int, string, so the two sides must change together.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;


import org.json.JSONObject;

public class NotificationExtraDataModel implements Parcelable {


    private String notificationType;
    private int vocoOfferId;
    private String imageType;

    private NotificationExtraDataModel(Parcel in) {
        notificationType = in.readString();
        vocoOfferId = in.readInt();
        imageType = in.readString();
    }

    public  static final Creator<NotificationExtraDataModel> CREATOR = new Creator<NotificationExtraDataModel>() {
        @Override
        public NotificationExtraDataModel createFromParcel(Parcel in) {
            return new NotificationExtraDataModel(in);
        }

        @Override
        public NotificationExtraDataModel[] newArray(int size) {
            return new NotificationExtraDataModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationType);
        dest.writeInt(vocoOfferId);
        dest.writeString(imageType);
    }

    @Override
    public int describeContents() {
        return 0;
    }





    public NotificationExtraDataModel() {

    }



    /**
     * Never throws: any failure is printed, and the partly filled model is returned. The id comes
     * from voco_offer_id when that key exists, otherwise from activity_id. For example,
     * {"notification_type":"x","activity_id":5} gives type "x" and id 5. If notification_type is
     * missing, nothing is set. If both id keys are missing, the type is set and the id stays 0.
     * imageType is never set here.
     */
    public static NotificationExtraDataModel parse(String data) {
        NotificationExtraDataModel notificationExtraDataModel = new NotificationExtraDataModel();
        try{
           JSONObject jsonObj = new JSONObject(data);
            notificationExtraDataModel.setNotificationType(jsonObj.getString("notification_type"));
            if(jsonObj.has("voco_offer_id"))
            {
                notificationExtraDataModel.setVocoOfferId(jsonObj.getInt("voco_offer_id"));
            }
            else
            {
                notificationExtraDataModel.setVocoOfferId(jsonObj.getInt("activity_id"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return notificationExtraDataModel;

    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public int getVocoOfferId() {
        return vocoOfferId;
    }

    public void setVocoOfferId(int vocoOfferId) {
        this.vocoOfferId = vocoOfferId;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }
}
