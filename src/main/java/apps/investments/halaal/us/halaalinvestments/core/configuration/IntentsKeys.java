/*
 * Named string keys, including map and place-category values, plus int codes for change and
 * contact types.
 */
package apps.investments.halaal.us.halaalinvestments.core.configuration;

public class IntentsKeys {

    /**
     * These fields are public static but not final, so any code can reassign them, and readers see
     * whatever value was stored last.
     */
    public static String USER_MODEL = "user_model";
    public static String USER_LOG_TYPE = "user_log_type";

    public static String MAIN_REALTY_MODEL = "main_realty_model";
    public static String PAYMENT_VALUE = "payment_value";
    public static String PROPERTY_STATUS = "property_status";
    public static String NUMBER_OF_INIT_SHARES = "number_of_init_shares";
    public static String REALTY_ID = "realty_id";
    public static String REALTY_MODEL = "realty_model";
    public static String CATEGORY_TYPE_MODEL = "category_type_model";

    /// map
    public static String MAIN_LAT = "map_lat";
    public static String MAIN_LONG = "map_long";
    public static String STREET_NAME = "street_name";
    public static String CITY_MODEL = "city_model";

    public static String EXTRA_FILTER_MODEL = "extra_filter_model";

    public static String Goole = "Goole";
    public static String Type = "type";
    public static String school = "school";
    public static String gasStation = "gas_station";
    public static String store = "store";
    public static String restaurant = "restaurant";
    public static String hospital = "hospital";
    public static String atm = "atm";
    public static String cafe = "cafe";
    public static String food = "food";

    /**
     * Four distinct codes on one line; compare against these names rather than the raw numbers.
     */
    public static int changeNameType = 1, changetitleType = 2, changePhoneNumberType = 4, contactUsType = 5;

}
