/*
 * Models a card record, with its last four digits, expiry, CVC, name and ids, plus customer fields
 * and a message, and moves it between JSON and Android components. Gson builds single objects or
 * lists from JSONObject, JSONArray or string input. Each pair of overloads converts its argument
 * with String.valueOf and then runs the same mapping. A record may hold another StripeCardModel in
 * card, so parsed or parcelled objects can nest. The parcel code writes and reads that nested
 * object recursively, at the same place in the field order.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StripeCardModel implements Parcelable {


    private String last4;
    private String exp_month;
    private String exp_year;
    private String cvc;
    private String name;
    private String id;
    private String stripeCustomerId;
    private String customerType;
    private int customerId;
    /**
     * A nested card of the same type, filled by Gson when the JSON holds a matching object. It may
     * be null; writeParcelable and readParcelable carry a null through as null.
     */
    private StripeCardModel card;
    private String message;




    public StripeCardModel() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other would shift every later field, including the nested card and message.
     */
    private StripeCardModel(Parcel in) {
        last4 = in.readString();
        exp_month = in.readString();
        exp_year = in.readString();
        cvc = in.readString();
        name = in.readString();
        id = in.readString();
        stripeCustomerId = in.readString();
        customerType = in.readString();
        customerId = in.readInt();
        // The class loader lets Parcel find StripeCardModel when it rebuilds the nested card.
        card = in.readParcelable(StripeCardModel.class.getClassLoader());
        message = in.readString();
    }


    /**
     * Gson maps the object text onto a new instance and maps any nested card object recursively as
     * the same type.
     */
    public static StripeCardModel parse(JSONObject data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        StripeCardModel model = gson.fromJson(String.valueOf(data), StripeCardModel.class);
        return model;
    }

    public static StripeCardModel parse(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        StripeCardModel model = gson.fromJson(String.valueOf(data), StripeCardModel.class);
        return model;
    }

    /**
     * The TypeToken keeps the element type, so each array element becomes a StripeCardModel rather
     * than a generic map.
     */
    public static ArrayList<StripeCardModel> parseArray(JSONArray data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<StripeCardModel>>() {
        }.getType();
        ArrayList<StripeCardModel> model = gson.fromJson(String.valueOf(data), listType);
        return model;

    }

    /**
     * Takes the JSON array as text and otherwise behaves the same as the JSONArray overload.
     */
    public static ArrayList<StripeCardModel> parseArray(String data) throws JSONException {
        Gson gson = Util.gsonBuilder();
        Type listType = new TypeToken<List<StripeCardModel>>() {
        }.getType();
        ArrayList<StripeCardModel> model = gson.fromJson(String.valueOf(data), listType);
        return model;

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(last4);
        parcel.writeString(exp_month);
        parcel.writeString(exp_year);
        parcel.writeString(cvc);
        parcel.writeString(name);
        parcel.writeString(id);
        parcel.writeString(stripeCustomerId);
        parcel.writeString(customerType);
        parcel.writeInt(customerId);
        // The flags are passed down, so the nested card is written with the same flags as its
        // parent.
        parcel.writeParcelable(card, i);
        parcel.writeString(message);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public StripeCardModel getCard() {
        return card;
    }

    public void setCard(StripeCardModel card) {
        this.card = card;
    }

    public String getExp_month() {
        return exp_month;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast4() {
        return last4;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        this.stripeCustomerId = stripeCustomerId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static final Creator<StripeCardModel> CREATOR = new Creator<StripeCardModel>() {
        @Override
        public StripeCardModel createFromParcel(Parcel in) {
            return new StripeCardModel(in);
        }

        @Override
        public StripeCardModel[] newArray(int size) {
            return new StripeCardModel[size];
        }
    };
}
