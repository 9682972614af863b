/*
 * Holds fixed JSON text for realty listings, owners, users, property types, cities, ratings and
 * short status replies, as static final strings on one class with no methods. Nothing is computed
 * at run time: each value is a literal joined by compile-time concatenation, and a caller reads
 * the constant and parses it itself. The same nested shapes recur across constants, such as city,
 * image, user and owner objects. A renamed field must therefore be changed in every copy, or code
 * that reads more than one constant with the same model would see the field in some payloads and
 * not in others.
 */
package apps.investments.halaal.us.halaalinvestments.core.configuration;

/**
 * Only constants live here, so the class is used through its static fields and never needs an
 * instance; changing a value means editing the literal and recompiling.
 */
public class Tmp {

    /**
     * One full listing as a single JSON object, nesting a city object, a list of two image objects
     * and a user object that itself nests an owner and that owner's image. Numbers such as rooms,
     * price, space and coordinates are quoted strings, so a reader that maps them to numeric
     * fields must convert from text. The listing's own latitude and longitude differ from those in
     * its city object, so location must be read from the level the caller wants.
     */
    final  public  static  String realtyModel  ="{ " +
                "\"realty_id\":4," +
                " \"city_model\":{" +
                "  \"city_id\":1," +
                "  \"city_name\":\"Amman\"," +
                "  \"latitude\":\"31.9367566\"," +
                "  \"longitude\":\"35.9409697\"" +
                "  }," +
                "  \"category_type\":\"Rent\"," +
                "  \"type\":\"Apartments\"," +
                "  \"rooms\":\"3\"," +
                "  \"bathrooms\":\"4\"," +
                "  \"barking\":\"Inside\"," +
                "\"furnishings\":\"yes\"," +
                "  \"advantage_description\":\"\"," +
                "  \"price\":\"2330\"," +
                "  \"space\":\"20000\"," +
                "  \"space_meter\":\"M\"," +
                "  \"latitude\":\"31.9584928\"," +
                "  \"longitude\":\"36.1095972\"," +
                "  \"building_age\":\"1 - 5 Years\"," +
                "  \"description\":\"description\"," +
                        "\"floorsNumber\":\"4\"," +
                "  \"land_for\":\"farm\"," +
                "  \"dedicated_to\":\"nothing\"," +
                "  \"timeForRent\":\"12\"," +
                "  \"building_type\":\"commercial\"," +
                "  \"title\":\"عقار في منطقه الصويفيه ممتاز\"," +
                "  \"parking_type\":\"inside\"," +
                "  \"things_we_offer\":\"انترنت,مطبخ,مصعد,صاله رياضه,ساتلايت,درابزين درج,تدفئه,مسبح\"," +
                "  \"created_date\":\"1507321818\"," +
                "  \"image_models\":[" +
                "{\"id\":3,\"image\":\"http://www.celebrityhomes.eu/wp-content/uploads/2016/06/Inside-Heidi-Klum-House-an-Italian-Style-Villa-3.jpg\",\"file_path\":\"file\" }," +
                "{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"}]," +
                " \"user_model\":{\"reg_id\":\"42siaudw8e238e02j030e30340f2xg8j2c\",\"device_id\":\"32dw2d322\",\"user_id\":1,\"user_name\":\"Sample User\",\"user_email\":null,\"phone_number\":\"0700000001\",\"user_password\":\"1234\",\"owner_model\":{\"owner_id\" :2,\"owner_latitude\":\"31.8357604\",\"owner_longitude\":\"35.9476308\",\"owner_name\":\"Sample Owner\",\"image_model\":{\"id\":33,\"image\":null,\"file_path\":\"file\"},\"owner_description\":\"this is the most good locations for you user\",\"owner_title\":\"locations for you\",\"owner_phone_number\":\"0700000002\",\"owner_email\":null}}" +
                "}";
    /**
     * Unlike the other objects here, this is a key-value fragment that begins with the owner_model
     * key rather than a brace, so it must be wrapped in braces before a JSON parser will accept
     * it. Its nested image object has no file_path, while the copy inside realtyModel has one, so
     * a model reading both must allow that field to be absent.
     */
    final  public  static  String ownerModel  ="\"owner_model\":{\"owner_id\" :2," +
            "\"owner_latitude\":\"31.8357604\"," +
            "\"owner_longitude\":\"35.9476308\"," +
            "\"owner_name\":\"Sample Owner\"," +
            "\"image_model\":{\"id\":33,\"image\":null}," +
            "\"owner_description\":\"this is the most good locations for you user\"," +
            "\"owner_title\":\"locations for you\"," +
            "\"owner_phone_number\":\"0700000002\"," +
            "\"owner_email\":null}";


    /**
     * A JSON array of two short listings, each holding only id, title, description, coordinates,
     * one city, images and two codes. Its category_type values are numeric strings such as "2" and
     * "1", while realtyModel uses the word "Rent" in the same field. Its type value "500" matches
     * the Apartments code used in typeRealtyModelENG and mainRealtyModel.
     */
    final  public  static  String miniRealtyModel  =" " +
            "[{ \"realty_id\":3," +
            "\"title\":\"عقار للبيع\"," +
            "\"description\":\"للبيع بسعر مغري جدا جدا\"," +
            " \"latitude\":\"31.8357604\"," +
            " \"longitude\":\"35.9476308\"," +
            " \"city_model\":{  " +
            "\"city_id\":1,  " +
            "\"city_name\":\"Amman\",  " +
            "\"latitude\":\"31.9584928\",  " +
            "\"longitude\":\"36.1095972\"}," +
            "\"image_models\":[{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"}]," +
            "\"category_type\": \"2\"," +
            "\"type\": \"500\"},"+

            "{\"realty_id\":5," +
            "\"title\":\"شقه للاجار \"," +
            "\"description\":\"شقق للاجار اسعار مغريه\"," +
            " \"latitude\":\"31.9584928\"," +
            " \"longitude\":\"35.9476308\"," +

            "\"city_model\":{  " +
            "\"city_id\":1,  " +
            "\"city_name\":\"Amman\",  " +
            "\"latitude\":\"31.9584928\",  " +
            "\"longitude\":\"36.1095972\"}," +
            "\"image_models\":[{ \"id\":2,\"image\":\"http://3arabon.com/wp-content/uploads/2016/08/20140517_102439.jpg\",\"file_path\":\"filea\"}]," +
            "\"category_type\":\"1\"," +
            "\"type\":\"500\"}]";


    /**
     * A JSON array of nine property categories, each with a numeric id, a display name, a null
     * categoryType, a type string and one image object. The ids run 0 and then 500 to 507, the
     * same codes that typeRealtyModelENG carries as strings. In most entries type repeats the
     * name, but id 506 has a null type, so a caller keying on type must handle null there.
     */
    final  public  static  String  mainRealtyModel  =
            "[ {  " +
            "\"id\":0," +
            "  \"name\":\"All\"," +
            "  \"categoryType\":null,"+
            " \"type\":\"All\"," +
            " \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "},"+
            "{ \"id\":500," +
            "  \"name\":\"Apartments\"," +
            " \"categoryType\":null,"+
            "  \"type\":\"Apartments\"," +
            " \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "}," +
            "{ \"id\":501," +
            " \"name\":\"Villas\","+
            " \"categoryType\":null,"+
            " \"type\":\"Villas\"," +
            "  \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "}," +
            "{ \"id\":502," +
            " \"name\":\"Rooms For Accommodation\","+
            " \"categoryType\":null,"+
            " \"type\":\"Rooms For Accommodation\","+
            " \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "}," +
            "{ \"id\":503," +
            " \"name\":\"Commercial Buildings\","+
            "  \"categoryType\":null," +
            "   \"type\":\"Commercial Buildings\"," +
            " \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} },"+
            "{ \"id\":504,  " +
            "\"name\":\"Buildings\","+
            " \"categoryType\":null," +
            " \"type\":\"Buildings\", "+
            " \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"}  }," +
            "{ \"id\":505," +
            " \"name\":\"Farms Land\","+
            " \"categoryType\":null," +
            " \"type\":\"Farms Land\"," +
            "  \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "}," +
            "{ \"id\":506," +
            " \"name\":\"Chalets Resorts\","+
            " \"categoryType\":null,"+
            "  \"type\":null," +
            "  \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "},"+
            "{ \"id\":507," +
            " \"name\":\"Other Real Estate\","+
            " \"categoryType\":null,"+
            " \"type\":\"Other Real Estate\"," +
            "  \"image_model\":{ \"id\":2,\"image\":\"https://i.ytimg.com/vi/_lbjOejMEDM/maxresdefault.jpg\",\"file_path\":\"filea\"} " +
            "}]";

    /**
     * One user object of the same shape as the user_model nested in realtyModel, but with its own
     * image object whose id is 32 and whose image is null. It also carries a full owner object
     * inline, so code that reads a user from either constant gets the same nested structure.
     */
    final  public  static  String  sendVer  ="{" +
            "\"reg_id\":\"42siaudw8e238e02j030e30340f2xg8j2c\"," +
            " \"device_id\":\"32dw2d322\","+
            "  \"user_id\":1,"+
            "  \"user_name\":\"Sample User\"," +
            "  \"user_email\":null," +
            "  \"phone_number\":\"0700000001\",\"user_password\":\"1234\"," +
            "\"image_model\":{\"id\":32,\"image\":null}, " +
            "\"owner_model\":{\"owner_id\" :2,\"owner_latitude\":\"31.8357604\",\"owner_longitude\":\"35.9476308\",\"owner_name\":\"Sample Owner\",\"image_model\":{\"id\":33,\"image\":null},\"owner_description\":\"this is the most good locations for you user\",\"owner_title\":\"locations for you\",\"owner_phone_number\":\"0700000002\",\"owner_email\":null}}";

    /**
     * A reply object with a status of 200 and numeric user_id and auth_key fields.
     */
    final  public  static  String  createUser="{\"status\":200,\"user_id\":1,\"auth_key\":1}";
    /**
     * Holds exactly the same text as createUser, so a parser handling either reply gets identical
     * values.
     */
    final  public  static  String  loginUsers="{\"status\":200,\"user_id\":1,\"auth_key\":1}";
    /**
     * A reply with status 200 and a msg text field in place of ids.
     */
    final  public  static  String  addImagesId="{\"status\":200,\"msg\":\"Realty Is Added\"}";
    /**
     * The smallest reply here: a status field alone, with no message or ids.
     */
    final  public  static  String  removeImage="{\"status\":200}";
    /**
     * Unlike createUser, this reply has status 300 and no auth_key, so a reader that expects
     * auth_key must allow it to be missing.
     */
    final  public  static  String  createUserss="{\"status\":300,\"user_id\":1}";
    /**
     * A JSON array of three review objects, each with a nested image, a user name, review text, a
     * created_date string and an integer rating. The keys are unquoted, which strict JSON does not
     * allow, so only a parser set to lenient mode will read it. The third entry lists its fields
     * in a different order, which a key-based parser ignores.
     */
    final public  static  String allRatings="[{image_model:{id:2,image:\"https://goo.gl/EY5rDj\",file_path:null},user_name:\"Reviewer One\",review:\"This is an amazing home i rely like evrey thing about it and this is it\",created_date:\"1507321818\",rating:5},{image_model:{id:3,image:\"https://goo.gl/ks31dF\",file_path:null},user_name:\"Reviewer Two\",review:\"All that was not that good and i do\",created_date:\"1507321818\",rating:3},{image_model:{id:4,image:\"https://goo.gl/ACwJe9\",file_path:null},user_name:\"Reviewer Three\",created_date:\"1507321818\",rating:5,review:\"good i liked it\"}]";
    /**
     * Same text as removeImage, a reply holding only status 200.
     */
    final  public  static  String  forgotPassword="{\"status\":200}";

    /**
     * Maps type codes to English names in nine entries, using unquoted keys, so it too needs a
     * lenient parser. Codes are strings from "0" to "507", matching the numeric ids in
     * mainRealtyModel. Several names drop the spaces that mainRealtyModel uses, for example
     * "FarmsLand" against "Farms Land", so matching by name across the two constants fails for
     * those entries.
     */
    final  public  static  String  typeRealtyModelENG  ="[" +
            "{type:\"0\",name:\"All\"}," +
            "{type:\"500\",name:\"Apartments\"}," +
            "{type:\"501\",name:\"Villas\"}," +
            "{type:\"502\",name:\"RoomsForAccommodation\"}," +
            "{type:\"503\",name:\"Commercial Buildings\"}," +
            "{type:\"504\",name:\"Buildings\"}," +
            "{type:\"505\",name:\"FarmsLand\"}," +
            "{type:\"506\",name:\"ChaletsResorts\"}," +
            "{type:\"507\",name:\"OtherRealEstate\"}" +
            "]";
    /**
     * A JSON array of sixteen cities with ids 1 to 16, upper-case names, and latitude and
     * longitude kept as quoted strings. City id 1 has the same coordinates as the city object in
     * miniRealtyModel, so both describe the same place. The name case differs from "Amman" in the
     * listing constants.
     */
    final  public  static  String  cityArrayListENG  =
            " [{" +
            "  \"city_id\":1," +
            "  \"city_name\":\"AMMAN\"," +
            "  \"latitude\":\"31.9584928\"," +
            "  \"longitude\":\"36.1095972\"}," +
            "{" +
            "  \"city_id\":2," +
            "  \"city_name\":\"IRBID\"," +
            "  \"latitude\":\"32.5368563\"," +
            "  \"longitude\":\"35.8838699\"}," +
            "{" +
            "  \"city_id\":3," +
            "  \"city_name\":\"ZRQAA\"," +
            "  \"latitude\":\"32.0577812\"," +
            "  \"longitude\":\"36.096742\"}," +
            "{" +
            "  \"city_id\":4," +
            "  \"city_name\":\"BALQAA\"," +
            "  \"latitude\":\"32.035877\"," +
            "  \"longitude\":\"35.7293582\"}," +
            "{" +
            "  \"city_id\":5," +
            "  \"city_name\":\"MADBA\"," +
            "  \"latitude\":\"31.7172358\"," +
            "  \"longitude\":\"35.7925013\"}," +
            "{" +
            "  \"city_id\":6," +
            "  \"city_name\":\"MAFRAQ\"," +
            "  \"latitude\":\"32.3343725\"," +
            "  \"longitude\":\"36.2122517\"}," +
            "{" +
            "  \"city_id\":7," +
            "  \"city_name\":\"AQABA\"," +
            "  \"latitude\":\"30.1925955\"," +
            "  \"longitude\":\"35.7263808\"}," +
            "{" +
            "  \"city_id\":8," +
            "  \"city_name\":\"JARASH\"," +
            "  \"latitude\":\"32.2750365\"," +
            "  \"longitude\":\"35.896618\"}," +
            "{" +
            "  \"city_id\":9," +
            "  \"city_name\":\"KARAK\"," +
            "  \"latitude\":\"31.1853992\"," +
            "  \"longitude\":\"35.7046259\"}," +
            "{" +
            "  \"city_id\":10," +
            "  \"city_name\":\"AJLOON\"," +
            "  \"latitude\":\"32.3324943\"," +
            "  \"longitude\":\"35.7535451\"}," +
            "{" +
            "  \"city_id\":11," +
            "  \"city_name\":\"MAAN\"," +
            "  \"latitude\":\"30.2025651\"," +
            "  \"longitude\":\"35.7311843\"}," +
            "{" +
            "  \"city_id\":12," +
            "  \"city_name\":\"RAMTHA\"," +
            "  \"latitude\":\"32.5552222\"," +
            "  \"longitude\":\"36.0319618\"}," +
            "{" +
            "  \"city_id\":13," +
            "  \"city_name\":\"TAFILEH\"," +
            "  \"latitude\":\"30.8317639\"," +
            "  \"longitude\":\"35.6245201\"}," +
            "{" +
            "  \"city_id\":14," +
            "  \"city_name\":\"SHAAB\"," +
            "  \"latitude\":\"32.0208802\"," +
            "  \"longitude\":\"36.0530819\"}," +
            "{" +
            "  \"city_id\":15," +
            "  \"city_name\":\"GOOR\"," +
            "  \"latitude\":\"31.0289405\"," +
            "  \"longitude\":\"35.4877103\"}," +
            "{" +
            "  \"city_id\":16," +
            "  \"city_name\":\"DEAD SEA\"," +
            "  \"latitude\":\"31.7171709\"," +
            "  \"longitude\":\"35.5931693\"}]";

    /**
     * Unlike every other field, this one is private, so it can only be read inside this class. It
     * lists four rent-period options with keys "1" to "4" and Arabic text values. The keys are
     * unquoted, so a parser must run in lenient mode to read it.
     */
    private static  final  String  getTimesForRent="[" +
            "{key:\"1\",value:\"يوم\"}," +
            "{key:\"2\",value:\"اسبوع\"}," +
            "{key:\"3\",value:\"شهر\"}," +
            "{key:\"4\",value:\"سنه\"}"
            +"]";

}
