/*
 * Persists app-wide values in one private SharedPreferences file, reached through a lazily created
 * singleton. Strings and flags are stored directly. Each model is turned into JSON with
 * Util.gsonBuilder() when set and parsed again on every get, so callers receive a new object each
 * time and must call the setter for a change to stick. Every write uses apply(), which updates the
 * in-memory values at once and writes to disk in the background. Passing a null model to a setter
 * removes its key, and the getter then returns null.
 */
package apps.investments.halaal.us.halaalinvestments.core.mangers;

import android.content.Context;
import android.content.SharedPreferences;

import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.configuration.Config;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.OwnerModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Values that must survive a restart: the server address, the auth token, the signed-in user, the
 * selected city, the owner contact and the one-time tooltip flags. Models are kept as JSON text
 * written by Util.gsonBuilder().
 */
public class LongTermManager {

    /**
     * Name of the preferences file; renaming it would make existing installs start from an empty
     * file and lose every stored value.
     */
    private static final String PREFS_NAME = "long_term_manager";

    private static final String KEY_SERVER_ADDRESS = "server_address";
    private static final String KEY_SOCKET_ADDRESS = "socket_address";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_USER_MODEL = "user_model";
    private static final String KEY_OWNER_MODEL = "owner_model";
    private static final String KEY_CITY_MODEL = "city_model";
    private static final String KEY_TOOL_TIP_ONE = "tool_tip_one";
    private static final String KEY_TOOL_TIP_TWO = "tool_tip_two";
    private static final String KEY_TOOL_TIP_THREE = "tool_tip_three";
    private static final String KEY_SELL_BUY = "sell_buy";

    /**
     * Created by the first getInstance() call and kept for the life of the process.
     */
    private static LongTermManager mInstance;
    private SharedPreferences sharedPreferences;

    /**
     * The preferences come from App.getContext(), so the first call must come after
     * App.onCreate(). Config reads the server address through here when it loads.
     */
    public static synchronized LongTermManager getInstance() {
        if (mInstance == null) {
            mInstance = new LongTermManager();
        }
        return mInstance;
    }

    private LongTermManager() {
        // MODE_PRIVATE makes the file readable only by this app.
        sharedPreferences = App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Host and path without the scheme. Config.SERVER_URL_LIVE reads it once, so a new address
     * takes effect only after a restart.
     */
    public String getServerAddress() {
        // Falls back to Config.ONLINE_SERVER_ADDRESS until setServerAddress stores a value, and
        // again after clearAll.
        return sharedPreferences.getString(KEY_SERVER_ADDRESS, Config.ONLINE_SERVER_ADDRESS);
    }

    public void setServerAddress(String serverAddress) {
        // apply() returns at once, yet a read right after it already sees the new value.
        sharedPreferences.edit().putString(KEY_SERVER_ADDRESS, serverAddress).apply();
    }

    // the same stored value as getServerAddress()
    public String getCurrentApi() {
        return getServerAddress();
    }

    /**
     * The websocket server, by default on the app server's host at the socket port 8443.
     */
    public String getCurrentSocketAddress() {
        return sharedPreferences.getString(KEY_SOCKET_ADDRESS, "wss://" + getServerAddress().split("/")[0] + ":8443");
    }

    /**
     * Never null: Communicator compares the token with "" to fall back to the short-term one.
     */
    public String getAuthToken() {
        return sharedPreferences.getString(KEY_AUTH_TOKEN, "");
    }

    public void setAuthToken(String authToken) {
        sharedPreferences.edit().putString(KEY_AUTH_TOKEN, authToken).apply();
    }

    public String getSocketAuthToken() {
        // Socket and HTTP requests use the same stored token.
        return getAuthToken();
    }

    public boolean isGuest() {
        // Only the stored user model is checked, not the token: setUserModel(null) or clearAll
        // makes the app a guest.
        return getUserModel() == null;
    }

    // sign-out: every stored value goes
    public void clearAll() {
        // This also removes the server address, the tooltip flags and the sell/buy tab, so they
        // all return to their defaults.
        sharedPreferences.edit().clear().apply();
    }

    public UserModel getUserModel() {
        // The null default separates a missing model from stored JSON; the text is parsed again on
        // every call.
        String json = sharedPreferences.getString(KEY_USER_MODEL, null);
        if (json == null)
            return null;
        return Util.gsonBuilder().fromJson(json, UserModel.class);
    }

    public void setUserModel(UserModel userModel) {
        // Null removes the key, so isGuest() becomes true; otherwise the whole stored model is
        // replaced by its JSON form.
        if (userModel == null)
            sharedPreferences.edit().remove(KEY_USER_MODEL).apply();
        else
            sharedPreferences.edit().putString(KEY_USER_MODEL, Util.gsonBuilder().toJson(userModel)).apply();
    }

    public OwnerModel getOwnerModel() {
        String json = sharedPreferences.getString(KEY_OWNER_MODEL, null);
        if (json == null)
            return null;
        return Util.gsonBuilder().fromJson(json, OwnerModel.class);
    }

    public void setOwnerModel(OwnerModel ownerModel) {
        // Same pattern as setUserModel: null removes the key, anything else replaces the stored
        // JSON.
        if (ownerModel == null)
            sharedPreferences.edit().remove(KEY_OWNER_MODEL).apply();
        else
            sharedPreferences.edit().putString(KEY_OWNER_MODEL, Util.gsonBuilder().toJson(ownerModel)).apply();
    }

    public CityModel getCityModel() {
        String json = sharedPreferences.getString(KEY_CITY_MODEL, null);
        if (json == null)
            return null;
        return Util.gsonBuilder().fromJson(json, CityModel.class);
    }

    public void setCityModel(CityModel cityModel) {
        // Same pattern: null clears the stored city, so getCityModel returns null afterwards.
        if (cityModel == null)
            sharedPreferences.edit().remove(KEY_CITY_MODEL).apply();
        else
            sharedPreferences.edit().putString(KEY_CITY_MODEL, Util.gsonBuilder().toJson(cityModel)).apply();
    }

    /**
     * This install's push token, or null while Firebase has none yet.
     */
    public String getNotificationsToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public boolean isToolTipStateOne() {
        // Each flag reads false until its setter stores true, and clearAll resets it to false.
        return sharedPreferences.getBoolean(KEY_TOOL_TIP_ONE, false);
    }

    public void setToolTipStateOne(boolean state) {
        sharedPreferences.edit().putBoolean(KEY_TOOL_TIP_ONE, state).apply();
    }

    public boolean isToolTipStateTow() {
        return sharedPreferences.getBoolean(KEY_TOOL_TIP_TWO, false);
    }

    public void setToolTipStateTow(boolean state) {
        sharedPreferences.edit().putBoolean(KEY_TOOL_TIP_TWO, state).apply();
    }

    public boolean isToolTipStateThree() {
        return sharedPreferences.getBoolean(KEY_TOOL_TIP_THREE, false);
    }

    public void setToolTipStateThree(boolean state) {
        sharedPreferences.edit().putBoolean(KEY_TOOL_TIP_THREE, state).apply();
    }

    // the last tab on the realty screen: true = Sale, false = Rent
    public boolean isSellBuy() {
        // Defaults to false, so the Rent tab is chosen on a fresh install or after clearAll.
        return sharedPreferences.getBoolean(KEY_SELL_BUY, false);
    }

    public void setSellBuy(boolean sellBuy) {
        sharedPreferences.edit().putBoolean(KEY_SELL_BUY, sellBuy).apply();
    }
}
