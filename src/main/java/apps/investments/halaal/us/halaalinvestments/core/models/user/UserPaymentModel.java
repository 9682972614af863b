/*
 * Describes one purchase of shares in a realty: the buyer, how many shares, the initial and
 * available counts, the price, the purchase date and a state. Instances come from a Parcel through
 * CREATOR or from server JSON through the parse methods, which hand the text to the Gson built by
 * Util.gsonBuilder; there is no public constructor. Every value, counts and price included, is
 * kept as a string, so any arithmetic has to parse it first.
 */
package apps.investments.halaal.us.halaalinvestments.core.models.user;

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

public class UserPaymentModel implements Parcelable
{
    private String id;
    private String userId;
    private String realtyId;
    private String numberOfShares;
    private String numberOfInitShares;
    private String numberOfAvailableShares;
    private String sharesPrice;
    private String dateOfBuy;
    private String propertyState;

    /**
     * Reads the nine strings in the same order writeToParcel writes them. Adding or reordering a
     * field in one method without the other shifts every later value.
     */
    private UserPaymentModel(Parcel in)
    {
        id = in.readString();
        userId = in.readString();
        realtyId = in.readString();
        numberOfShares = in.readString();
        numberOfInitShares = in.readString();
        numberOfAvailableShares = in.readString();
        sharesPrice = in.readString();
        dateOfBuy = in.readString();
        propertyState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(realtyId );
        dest.writeString(numberOfShares);
        dest.writeString(numberOfInitShares);
        dest.writeString(numberOfAvailableShares);
        dest.writeString(sharesPrice);
        dest.writeString(dateOfBuy);
        dest.writeString(propertyState);

    }

    public static final Creator<UserPaymentModel> CREATOR = new Creator<UserPaymentModel>()
    {
        @Override
        public UserPaymentModel createFromParcel(Parcel in)
        {
            return new UserPaymentModel(in);
        }
        @Override
        public UserPaymentModel[] newArray(int size)
        {
            return new UserPaymentModel[size];
        }
    };

    /**
     * Serializes the JSONObject to text before Gson reads it, so a null argument yields the text
     * null and a null result.
     */
    public static UserPaymentModel parse(JSONObject data) throws JSONException
    {
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), UserPaymentModel.class);
    }

    /**
     * String.valueOf leaves a non-null string unchanged. For null it gives the text null, which
     * Gson turns into a null result.
     */
    public static UserPaymentModel parse(String data) throws JSONException
    {
        Gson gson = Util.gsonBuilder();
        return gson.fromJson(String.valueOf(data), UserPaymentModel.class);
    }

    public static ArrayList<UserPaymentModel> parseArray(JSONArray data) throws JSONException
    {
        Gson gson = Util.gsonBuilder();
        // The anonymous TypeToken subclass keeps List<UserPaymentModel> at runtime, which erasure
        // would otherwise lose, so Gson builds UserPaymentModel elements instead of generic maps.
        Type listType = new TypeToken<List<UserPaymentModel>>()
        {
        }.getType();
        // Gson creates an ArrayList for a List type, which lets the result be returned as an
        // ArrayList. An empty JSON array gives an empty list.
        return gson.fromJson(String.valueOf(data), listType);
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getRealtyId()
    {
        return realtyId;
    }

    public void setRealtyId(String realtyId)
    {
        this.realtyId = realtyId;
    }

    public String getNumberOfShares()
    {
        return numberOfShares;
    }

    public void setNumberOfShares(String numberOfShares)
    {
        this.numberOfShares = numberOfShares;
    }

    public String getNumberOfInitShares()
    {
        return numberOfInitShares;
    }

    public void setNumberOfInitShares(String numberOfInitShares)
    {
        this.numberOfInitShares = numberOfInitShares;
    }

    public String getNumberOfAvailableShares()
    {
        return numberOfAvailableShares;
    }

    public void setNumberOfAvailableShares(String numberOfAvailableShares)
    {
        this.numberOfAvailableShares = numberOfAvailableShares;
    }

    public String getSharesPrice()
    {
        return sharesPrice;
    }

    public void setSharesPrice(String sharesPrice)
    {
        this.sharesPrice = sharesPrice;
    }

    public String getDateOfBuy()
    {
        return dateOfBuy;
    }

    public void setDateOfBuy(String dateOfBuy)
    {
        this.dateOfBuy = dateOfBuy;
    }

    public String getPropertyState()
    {
        return propertyState;
    }

    public void setPropertyState(String propertyState)
    {
        this.propertyState = propertyState;
    }

}
