// Stands in for the app's own server (".../admin/services/<endpoint>"): users, cities, addresses,
// listings, images, reviews, saved cards and share purchases, all kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class AppServer {

    /**
     * Listing keys stored and answered as they are.
     */
    static final List<String> LISTING_FIELDS = Arrays.asList("category_type", "type", "rooms", "bathrooms",
            "barking", "furnishings", "advantage_description", "price", "space", "space_meter", "latitude",
            "longitude", "building_age", "description", "floors_number", "land_for", "dedicated_to",
            "time_for_rent", "building_type", "title", "parking_type", "created_date", "things_we_offer",
            "number_of_available_shares", "zip_code", "property_status", "shares_price",
            "number_of_init_shares", "address_name");

    /**
     * Listing keys that new-reality.php and update-reality.php may set (after camelCase keys such
     * as "spaceMeter" are read as "space_meter").
     */
    private static final Set<String> EDITABLE = new HashSet<>(Arrays.asList("category_type", "type", "rooms",
            "bathrooms", "barking", "furnishings", "advantage_description", "price", "space", "space_meter",
            "latitude", "longitude", "building_age", "description", "floors_number", "land_for", "dedicated_to",
            "time_for_rent", "building_type", "title", "parking_type", "things_we_offer", "zip_code",
            "address_name"));

    static final String[][] TYPES = {{"0", "All"}, {"500", "Apartments"}, {"501", "Villas"},
            {"502", "Rooms For Accommodation"}, {"503", "Commercial Buildings"}, {"504", "Buildings"},
            {"505", "Farms Land"}, {"506", "Chalets Resorts"}, {"507", "Other Real Estate"}};

    private final SecureRandom random = new SecureRandom();

    // Users: UserModel keys plus "verified".
    final List<JsonObject> users = new ArrayList<>();
    // CityModel objects by city_id.
    final Map<Integer, JsonObject> cities = new TreeMap<>();
    // {address, place_id, city_id, latitude, longitude}
    final List<JsonObject> addresses = new ArrayList<>();
    // Listings by realty_id: LISTING_FIELDS plus city_id, user_id, owner_name, owner_phone and
    // image_ids.
    final Map<Integer, JsonObject> listings = new TreeMap<>();
    final Map<Integer, Image> images = new HashMap<>();
    final Map<Integer, List<JsonObject>> reviews = new HashMap<>();
    // UserPaymentModel objects, one per purchase.
    final List<JsonObject> payments = new ArrayList<>();
    // StripeCardModel objects by user_id, newest first.
    final Map<Integer, List<JsonObject>> cards = new HashMap<>();
    // Last code and last reset password texted, by national number.
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> resetPasswords = new HashMap<>();

    int nextUserId = 1;
    int nextListingId = 1;
    int nextImageId = 1;
    private int nextPaymentId = 1;

    static class Image {
        final String contentType;
        final byte[] data;

        Image(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    AppServer() {
        Seed.seed(this);
    }

    synchronized StandIn.Reply handle(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "new-user.php":
                return newUser(form);
            case "verification_code.php":
                return verify(form);
            case "login.php":
                return login(form);
            case "forget-password.php":
                return forgetPassword(form);
            case "get_user_information.php":
                return getUser(form);
            case "update-user.php":
                return updateUser(form);
            case "get_all_city.php":
                return StandIn.Reply.json(allCities());
            case "getAllCityByCategory":
                return StandIn.Reply.json(citiesWithListings());
            case "city_by_zip_code.php":
                return cityByZip(form);
            case "getAddress.php":
                return findAddresses(form);
            case "getPlaceID.php":
                return place(form);
            case "get_all_types.php":
                return StandIn.Reply.json(types());
            case "get_mini_reality.php":
                return miniListings(form);
            case "search_realty.php":
                return search(form);
            case "get_reality_info.php":
                return listingInfo(form);
            case "new-reality.php":
                return newListing(form);
            case "update-reality.php":
                return updateListing(form);
            case "delete-reality.php":
                return deleteListing(form);
            case "delete-image.php":
                return deleteImage(form);
            case "getAllReviews":
                return listReviews(form);
            case "stripe_user.php":
                return savedCards(form);
            case "stripe_customers.php":
                return buyShares(form);
            case "get_user_pay.php":
                return purchases(form);
            default:
                return StandIn.Reply.error(404, "404", "no such endpoint: " + endpoint);
        }
    }

    // ---- users ----

    /**
     * The number without country code and without the leading "0" (sign-up, reset) or "1"
     * (log-in) the app puts in front: one person, one account.
     */
    static String national(String phone) {
        String number = phone == null ? "" : phone.trim();
        if (number.startsWith("00962")) {
            number = number.substring(5);
        }
        if (number.startsWith("0") || number.startsWith("1")) {
            number = number.substring(1);
        }
        return number;
    }

    private JsonObject userByPhone(String phone) {
        String number = national(phone);
        for (JsonObject user : users) {
            if (!number.isEmpty() && number.equals(national(str(user, "phone_number")))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userById(String id) {
        int userId = toInt(id);
        for (JsonObject user : users) {
            if (user.get("user_id").getAsInt() == userId) {
                return user;
            }
        }
        return null;
    }

    private StandIn.Reply newUser(Map<String, String> form) {
        String number = national(form.get("phone_number"));
        if (number.isEmpty()) {
            return StandIn.Reply.error(400, "400", "phone_number is missing");
        }
        JsonObject user = userByPhone(form.get("phone_number"));
        JsonObject reply = new JsonObject();
        if (user != null && user.get("verified").getAsBoolean()) {
            reply.addProperty("status", 100);
            return StandIn.Reply.json(reply);
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", nextUserId++);
            user.addProperty("phone_number", form.get("phone_number"));
            user.add("user_email", null);
            user.addProperty("reg_id", "");
            user.add("device_id", null);
            user.add("authentication", null);
            user.addProperty("verified", false);
            users.add(user);
            reply.addProperty("status", 200);
        } else {
            reply.addProperty("status", 400);
        }
        setIfSent(user, form, "user_name");
        setIfSent(user, form, "user_password");
        setIfSent(user, form, "device_id");
        setIfSent(user, form, "reg_id");
        codes.put(number, String.format("%04d", random.nextInt(10000)));
        reply.addProperty("user_id", user.get("user_id").getAsInt());
        reply.addProperty("auth_key", newToken());
        return StandIn.Reply.json(reply);
    }

    private StandIn.Reply verify(Map<String, String> form) {
        JsonObject user = userByPhone(form.get("phone_number"));
        String code = form.get("verification_code");
        if (user == null || code == null || !code.trim().equals(codes.get(national(form.get("phone_number"))))) {
            return StandIn.Reply.error(400, "300", "Wrong verification code");
        }
        user.addProperty("verified", true);
        user.addProperty("authentication", newToken());
        setIfSent(user, form, "device_id");
        setIfSent(user, form, "reg_id");
        return StandIn.Reply.json(userJson(user));
    }

    private StandIn.Reply login(Map<String, String> form) {
        JsonObject user = userByPhone(form.get("phone_number"));
        if (user == null || !user.get("verified").getAsBoolean()) {
            return StandIn.Reply.status(300);
        }
        if (!str(user, "user_password").equals(form.get("user_password"))) {
            return StandIn.Reply.status(100);
        }
        if (form.containsKey("reg_id")) {
            user.addProperty("reg_id", form.get("reg_id"));
        }
        setIfSent(user, form, "device_id");
        return StandIn.Reply.json(userJson(user));
    }

    private StandIn.Reply forgetPassword(Map<String, String> form) {
        JsonObject user = userByPhone(form.get("phone_number"));
        if (user == null) {
            return StandIn.Reply.status(300);
        }
        String password = String.format("%06d", random.nextInt(1000000));
        user.addProperty("user_password", password);
        resetPasswords.put(national(form.get("phone_number")), password);
        return StandIn.Reply.status(200);
    }

    private StandIn.Reply getUser(Map<String, String> form) {
        JsonObject user = userById(form.get("user_id"));
        if (user == null) {
            return StandIn.Reply.error(404, "404", "No such user");
        }
        return StandIn.Reply.json(userJson(user));
    }

    private StandIn.Reply updateUser(Map<String, String> form) {
        JsonObject user = userById(form.get("user_id"));
        if (user == null) {
            return StandIn.Reply.error(404, "404", "No such user");
        }
        for (String key : new String[]{"user_name", "phone_number", "user_email", "device_id", "reg_id"}) {
            setIfSent(user, form, key);
        }
        return StandIn.Reply.json(userJson(user));
    }

    /**
     * The UserModel the app reads: always a reg_id, never the internal "verified" flag.
     */
    private JsonObject userJson(JsonObject user) {
        JsonObject json = user.deepCopy();
        json.remove("verified");
        if (str(json, "reg_id").isEmpty()) {
            json.addProperty("reg_id", "");
        }
        JsonObject owner = new JsonObject();
        owner.add("owner_name", json.get("user_name"));
        owner.add("owner_phone", json.get("phone_number"));
        json.add("owner_model", owner);
        return json;
    }

    synchronized String lastVerificationCode(String phone) {
        return codes.get(national(phone));
    }

    synchronized String lastResetPassword(String phone) {
        return resetPasswords.get(national(phone));
    }

    // ---- cities, addresses, types ----

    private JsonArray allCities() {
        JsonArray list = new JsonArray();
        for (JsonObject city : cities.values()) {
            list.add(city.deepCopy());
        }
        return list;
    }

    private JsonArray citiesWithListings() {
        Set<Integer> held = new HashSet<>();
        for (JsonObject listing : listings.values()) {
            held.add(toInt(str(listing, "city_id")));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> city : cities.entrySet()) {
            if (held.contains(city.getKey())) {
                list.add(city.getValue().deepCopy());
            }
        }
        return list;
    }

    private StandIn.Reply cityByZip(Map<String, String> form) {
        String zip = form.get("zip_code") == null ? "" : form.get("zip_code").trim();
        for (JsonObject city : cities.values()) {
            if (str(city, "zip_code").equals(zip)) {
                return StandIn.Reply.json(city.deepCopy());
            }
        }
        return StandIn.Reply.error(404, "404", "No city has the zip code " + zip);
    }

    private StandIn.Reply findAddresses(Map<String, String> form) {
        String text = form.get("address") == null ? "" : form.get("address").trim().toLowerCase();
        JsonArray list = new JsonArray();
        for (JsonObject address : addresses) {
            if (str(address, "address").toLowerCase().contains(text)) {
                JsonObject found = new JsonObject();
                found.add("address", address.get("address"));
                found.add("place_id", address.get("place_id"));
                list.add(found);
            }
        }
        return StandIn.Reply.json(list);
    }

    private StandIn.Reply place(Map<String, String> form) {
        for (JsonObject address : addresses) {
            if (str(address, "place_id").equals(form.get("place_id"))) {
                JsonObject city = cities.get(address.get("city_id").getAsInt());
                JsonObject json = new JsonObject();
                json.add("city_id", city.get("city_id"));
                json.add("city_name", city.get("city_name"));
                json.add("state_name", city.get("state_name"));
                json.add("latitude", address.get("latitude"));
                json.add("longitude", address.get("longitude"));
                json.add("zip_code", city.get("zip_code"));
                return StandIn.Reply.json(json);
            }
        }
        return StandIn.Reply.error(404, "404", "No such place");
    }

    private JsonArray types() {
        JsonArray list = new JsonArray();
        for (String[] type : TYPES) {
            JsonObject json = new JsonObject();
            json.addProperty("type", type[0]);
            json.addProperty("name", type[1]);
            list.add(json);
        }
        return list;
    }

    // ---- listings ----

    private StandIn.Reply miniListings(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonObject listing : listings.values()) {
            if (matches(listing, "city_id", form.get("city_id")) && matchesType(listing, form.get("type"))) {
                list.add(miniJson(listing));
            }
        }
        return StandIn.Reply.json(list);
    }

    private StandIn.Reply search(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonObject listing : listings.values()) {
            if (matches(listing, "city_id", form.get("city_id"))
                    && matches(listing, "category_type", form.get("category_type"))
                    && matchesType(listing, form.get("type"))
                    && matchesCount(str(listing, "rooms"), form.get("rooms"))
                    && matchesCount(str(listing, "bathrooms"), form.get("bathrooms"))
                    && inRange(str(listing, "price"), form.get("min_price"), form.get("max_price"))
                    && inRange(str(listing, "space"), form.get("min_space"), form.get("max_space"))) {
                list.add(miniJson(listing));
            }
        }
        return StandIn.Reply.json(list);
    }

    /**
     * An absent or empty filter matches everything.
     */
    private static boolean matches(JsonObject listing, String key, String wanted) {
        return wanted == null || wanted.trim().isEmpty() || wanted.trim().equals(str(listing, key));
    }

    private static boolean matchesType(JsonObject listing, String type) {
        return type == null || type.equals("0") || matches(listing, "type", type);
    }

    /**
     * Rooms and bathrooms: the same text, or 6 and more for "More" / "+6".
     */
    private static boolean matchesCount(String value, String wanted) {
        if (wanted == null || wanted.trim().isEmpty()) {
            return true;
        }
        if (wanted.equalsIgnoreCase("More") || wanted.equals("+6")) {
            return toInt(value) >= 6;
        }
        return wanted.trim().equalsIgnoreCase(value);
    }

    /**
     * Numeric bounds; "" or a bound that is no number sets no bound.
     */
    private static boolean inRange(String value, String min, String max) {
        Double low = toDouble(min);
        Double high = toDouble(max);
        if (low == null && high == null) {
            return true;
        }
        Double number = toDouble(value);
        return number != null && (low == null || number >= low) && (high == null || number <= high);
    }

    private StandIn.Reply listingInfo(Map<String, String> form) {
        JsonObject listing = listings.get(toInt(form.get("realty_id")));
        if (listing == null) {
            return StandIn.Reply.error(404, "404", "No such listing");
        }
        return StandIn.Reply.json(realtyJson(listing));
    }

    private StandIn.Reply newListing(Map<String, String> form) {
        JsonObject listing = new JsonObject();
        int id = nextListingId++;
        listing.addProperty("realty_id", id);
        listing.addProperty("user_id", Math.max(0, toInt(form.get("user_id"))));
        listing.add("image_ids", new JsonArray());
        listing.addProperty("created_date", String.valueOf(StandIn.nowSeconds()));
        listing.addProperty("property_status", "available");
        applyForm(listing, form);
        // Without owner keys the poster is the owner.
        JsonObject poster = userById(form.get("user_id"));
        if (!listing.has("owner_name") && poster != null) {
            listing.add("owner_name", poster.get("user_name"));
        }
        if (!listing.has("owner_phone") && poster != null) {
            listing.add("owner_phone", poster.get("phone_number"));
        }
        listings.put(id, listing);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("reality_id", String.valueOf(id));
        return StandIn.Reply.json(reply);
    }

    private StandIn.Reply updateListing(Map<String, String> form) {
        JsonObject listing = listings.get(toInt(form.get("realty_id")));
        if (listing == null) {
            return StandIn.Reply.status(300);
        }
        applyForm(listing, form);
        return StandIn.Reply.status(200);
    }

    /**
     * Sets the listing keys that were sent; "images" adds the named uploaded images, city_id
     * moves the listing only to a city that exists.
     */
    private void applyForm(JsonObject listing, Map<String, String> form) {
        for (Map.Entry<String, String> entry : form.entrySet()) {
            String key = snakeCase(entry.getKey());
            if (EDITABLE.contains(key)) {
                listing.addProperty(key, entry.getValue());
            }
        }
        if (cities.containsKey(toInt(form.get("city_id")))) {
            listing.addProperty("city_id", form.get("city_id").trim());
        }
        setIfSent(listing, form, "owner_name");
        setIfSent(listing, form, "owner_phone");
        if (form.get("images") != null) {
            JsonArray ids = listing.getAsJsonArray("image_ids");
            for (String piece : form.get("images").split(",")) {
                int imageId = toInt(piece);
                if (images.containsKey(imageId) && !contains(ids, imageId)) {
                    ids.add(imageId);
                }
            }
        }
    }

    private StandIn.Reply deleteListing(Map<String, String> form) {
        int id = toInt(form.get("realty_id"));
        if (listings.remove(id) == null) {
            return StandIn.Reply.status(300);
        }
        reviews.remove(id);
        return StandIn.Reply.status(200);
    }

    private StandIn.Reply listReviews(Map<String, String> form) {
        JsonArray list = new JsonArray();
        List<JsonObject> found = reviews.get(toInt(form.get("realty_id")));
        if (found != null) {
            for (JsonObject review : found) {
                list.add(review.deepCopy());
            }
        }
        return StandIn.Reply.json(list);
    }

    /**
     * The RealtyModel: the listing's own keys, its city, its poster with the owner, its images.
     */
    private JsonObject realtyJson(JsonObject listing) {
        JsonObject json = new JsonObject();
        json.add("realty_id", listing.get("realty_id"));
        JsonObject city = cities.get(toInt(str(listing, "city_id")));
        if (city != null) {
            json.add("city_model", city.deepCopy());
        }
        for (String key : LISTING_FIELDS) {
            if (listing.has(key)) {
                json.add(key, listing.get(key));
            }
        }
        JsonObject owner = new JsonObject();
        owner.add("owner_name", listing.get("owner_name"));
        owner.add("owner_phone", listing.get("owner_phone"));
        JsonObject user = new JsonObject();
        user.add("user_id", listing.get("user_id"));
        JsonObject poster = userById(str(listing, "user_id"));
        if (poster != null) {
            user.add("user_name", poster.get("user_name"));
            user.add("phone_number", poster.get("phone_number"));
        }
        user.add("owner_model", owner);
        json.add("user_model", user);
        JsonArray imageModels = new JsonArray();
        for (JsonElement id : listing.getAsJsonArray("image_ids")) {
            imageModels.add(imageJson(id.getAsInt()));
        }
        if (imageModels.size() > 0) {
            json.add("image_model", imageModels.get(0).deepCopy());
        }
        json.add("image_models", imageModels);
        return json;
    }

    private JsonObject miniJson(JsonObject listing) {
        JsonObject json = new JsonObject();
        json.add("realty_id", listing.get("realty_id"));
        for (String key : new String[]{"title", "description", "latitude", "longitude", "category_type", "type", "property_status"}) {
            if (listing.has(key)) {
                json.add(key, listing.get(key));
            }
        }
        JsonArray ids = listing.getAsJsonArray("image_ids");
        if (ids.size() > 0) {
            json.add("image_model", imageJson(ids.get(0).getAsInt()));
        }
        return json;
    }

    synchronized JsonObject listing(int realtyId) {
        JsonObject listing = listings.get(realtyId);
        return listing == null ? null : realtyJson(listing);
    }

    // ---- images ----

    int addImage(String contentType, byte[] data) {
        int id = nextImageId++;
        images.put(id, new Image(contentType, data));
        return id;
    }

    JsonObject imageJson(int id) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("image", StandIn.APP_HOST + "/images/" + id);
        json.add("file_path", null);
        return json;
    }

    synchronized StandIn.Reply handleUpload(String endpoint, String contentType, byte[] body) {
        if (!endpoint.equals("upload-picture.php")) {
            return StandIn.Reply.error(404, "404", "no multipart endpoint " + endpoint);
        }
        for (StandIn.Part part : StandIn.parseMultipart(contentType, body)) {
            if ("image".equals(part.name) && part.data.length > 0) {
                String type = part.contentType == null ? "application/octet-stream" : part.contentType;
                return StandIn.Reply.json(imageJson(addImage(type, part.data)));
            }
        }
        return StandIn.Reply.error(400, "400", "no file part named image");
    }

    synchronized StandIn.Reply image(String name) {
        Image image = images.get(toInt(name));
        if (image == null) {
            return StandIn.Reply.error(404, "404", "No such image");
        }
        return new StandIn.Reply(200, image.contentType, image.data);
    }

    private StandIn.Reply deleteImage(Map<String, String> form) {
        int id = toInt(form.get("image_id"));
        if (images.remove(id) == null) {
            return StandIn.Reply.status(300);
        }
        for (JsonObject listing : listings.values()) {
            JsonArray ids = listing.getAsJsonArray("image_ids");
            for (int i = ids.size() - 1; i >= 0; i--) {
                if (ids.get(i).getAsInt() == id) {
                    ids.remove(i);
                }
            }
        }
        return StandIn.Reply.status(200);
    }

    // ---- cards and shares ----

    private StandIn.Reply savedCards(Map<String, String> form) {
        JsonArray data = new JsonArray();
        List<JsonObject> saved = cards.get(toInt(form.get("user_id")));
        if (saved != null) {
            for (JsonObject card : saved) {
                data.add(card.deepCopy());
            }
        }
        JsonObject sources = new JsonObject();
        sources.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("sources", sources);
        return StandIn.Reply.json(reply);
    }

    /**
     * Keeps the token's card for the user, then charges payment_amount shares of the listing at
     * its share price: declined unless a test approved charges.
     */
    private StandIn.Reply buyShares(Map<String, String> form) {
        JsonObject user = userById(form.get("user_id"));
        if (user == null) {
            return StandIn.Reply.error(404, "404", "No such user");
        }
        JsonObject listing = listings.get(toInt(form.get("realty_id")));
        if (listing == null) {
            return StandIn.Reply.error(404, "404", "No such listing");
        }
        int shares = toInt(form.get("payment_amount"));
        if (shares < 1) {
            return StandIn.Reply.error(400, "400", "The number of shares must be a whole number above 0");
        }
        int available = toInt(str(listing, "number_of_available_shares"));
        int price = toInt(str(listing, "shares_price"));
        if (available < 0 || price < 0) {
            return StandIn.Reply.error(400, "400", "This listing sells no shares");
        }
        if (shares > available) {
            return StandIn.Reply.error(400, "400", "Only " + available + " shares are available");
        }
        JsonObject card = Stripe.useToken(form.get("stripe_token"));
        if (card == null) {
            return StandIn.Reply.error(400, "400", "No such token, or a token used before: " + form.get("stripe_token"));
        }
        JsonObject saved = new JsonObject();
        for (String key : new String[]{"id", "last4", "exp_month", "exp_year", "name", "brand"}) {
            saved.add(key, card.get(key));
        }
        int userId = user.get("user_id").getAsInt();
        if (!cards.containsKey(userId)) {
            cards.put(userId, new ArrayList<JsonObject>());
        }
        cards.get(userId).add(0, saved);

        if (!StandIn.chargesApproved()) {
            return StandIn.Reply.error(402, "402", "Your card was declined.");
        }
        int left = available - shares;
        listing.addProperty("number_of_available_shares", String.valueOf(left));
        if (left == 0) {
            listing.addProperty("property_status", "sold");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("id", String.valueOf(nextPaymentId++));
        payment.addProperty("user_id", String.valueOf(userId));
        payment.addProperty("realty_id", str(listing, "realty_id"));
        // In money paid, which the app's list divides by the share price of 500.
        payment.addProperty("number_of_shares", String.valueOf(shares * price));
        payment.addProperty("number_of_init_shares", str(listing, "number_of_init_shares"));
        payment.addProperty("number_of_available_shares", String.valueOf(left));
        payment.addProperty("shares_price", String.valueOf(price));
        payment.addProperty("date_of_buy", String.valueOf(StandIn.nowSeconds()));
        payment.addProperty("property_state", str(listing, "property_status"));
        payments.add(payment);

        JsonObject outcome = new JsonObject();
        outcome.addProperty("seller_message", "Payment complete.");
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + newToken().substring(0, 24));
        charge.addProperty("object", "charge");
        charge.addProperty("amount", shares * price * 100);
        charge.addProperty("paid", true);
        charge.add("source", saved.deepCopy());
        charge.add("outcome", outcome);
        return StandIn.Reply.json(charge);
    }

    /**
     * One MiniRealtyModel per listing the user bought into, its user_payment_model adding up the
     * user's purchases there.
     */
    private StandIn.Reply purchases(Map<String, String> form) {
        String userId = String.valueOf(toInt(form.get("user_id")));
        Map<String, JsonObject> byListing = new LinkedHashMap<>();
        for (JsonObject payment : payments) {
            if (!str(payment, "user_id").equals(userId)) {
                continue;
            }
            String realtyId = str(payment, "realty_id");
            JsonObject sum = payment.deepCopy();
            JsonObject earlier = byListing.remove(realtyId);
            if (earlier != null) {
                sum.addProperty("number_of_shares", String.valueOf(
                        toInt(str(earlier, "number_of_shares")) + toInt(str(payment, "number_of_shares"))));
            }
            byListing.put(realtyId, sum);
        }
        JsonArray list = new JsonArray();
        for (JsonObject sum : byListing.values()) {
            JsonObject listing = listings.get(toInt(str(sum, "realty_id")));
            if (listing == null) {
                continue;
            }
            sum.add("number_of_available_shares", listing.get("number_of_available_shares"));
            sum.add("property_state", listing.get("property_status"));
            JsonObject mini = miniJson(listing);
            mini.add("user_payment_model", sum);
            list.add(mini);
        }
        return StandIn.Reply.json(list);
    }

    // ---- read access for tests ----

    synchronized List<JsonObject> users() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject user : users) {
            copies.add(user.deepCopy());
        }
        return copies;
    }

    synchronized List<JsonObject> payments() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject payment : payments) {
            copies.add(payment.deepCopy());
        }
        return copies;
    }

    synchronized List<JsonObject> cards(int userId) {
        List<JsonObject> copies = new ArrayList<>();
        if (cards.containsKey(userId)) {
            for (JsonObject card : cards.get(userId)) {
                copies.add(card.deepCopy());
            }
        }
        return copies;
    }

    // ---- small helpers ----

    private String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(Character.forDigit(random.nextInt(16), 16));
        }
        return token.toString();
    }

    /**
     * Copies a sent, non-empty form value onto the object.
     */
    private static void setIfSent(JsonObject target, Map<String, String> form, String key) {
        String value = form.get(key);
        if (value != null && !value.trim().isEmpty()) {
            target.addProperty(key, value);
        }
    }

    /**
     * "spaceMeter" -> "space_meter"; snake_case keys stay as they are.
     */
    private static String snakeCase(String key) {
        StringBuilder out = new StringBuilder();
        for (char c : key.toCharArray()) {
            if (Character.isUpperCase(c)) {
                out.append('_').append(Character.toLowerCase(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value as text, "" when absent or null.
     */
    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Double toDouble(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
