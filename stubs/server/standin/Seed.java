// Stands in for the app server's database contents: the 16 cities of Tmp.cityArrayListENG, street
// addresses, listings in every category with images, and reviews of the rent listings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills an AppServer with all its data in one pass: each city in CITIES with three or four nearby
 * street addresses, three 64x64 avatar images, eleven listings with 320x240 images, and then
 * reviews for the category 1 listings. Cities and addresses must be in place before listing()
 * runs, because it reads the city's coordinates and zip code and takes that city's first address,
 * or an empty string if the city has none. Each rent listing gets 2 + id % 2 reviews, with
 * reviewers and avatars chosen in turn from its id: id 3 gets three reviews, from reviewers 0, 1
 * and 2, dated one to three days before now.
 */
class Seed {

    // id, name, latitude, longitude as in Tmp.cityArrayListENG, then a state and a zip code.
    private static final String[][] CITIES = {
            {"1", "AMMAN", "31.9584928", "36.1095972", "Amman Governorate", "11118"},
            {"2", "IRBID", "32.5368563", "35.8838699", "Irbid Governorate", "21110"},
            {"3", "ZRQAA", "32.0577812", "36.096742", "Zarqa Governorate", "13110"},
            {"4", "BALQAA", "32.035877", "35.7293582", "Balqa Governorate", "19110"},
            {"5", "MADBA", "31.7172358", "35.7925013", "Madaba Governorate", "17110"},
            {"6", "MAFRAQ", "32.3343725", "36.2122517", "Mafraq Governorate", "25110"},
            {"7", "AQABA", "30.1925955", "35.7263808", "Aqaba Governorate", "77110"},
            {"8", "JARASH", "32.2750365", "35.896618", "Jerash Governorate", "26110"},
            {"9", "KARAK", "31.1853992", "35.7046259", "Karak Governorate", "61110"},
            {"10", "AJLOON", "32.3324943", "35.7535451", "Ajloun Governorate", "26810"},
            {"11", "MAAN", "30.2025651", "35.7311843", "Ma'an Governorate", "71110"},
            {"12", "RAMTHA", "32.5552222", "36.0319618", "Irbid Governorate", "21410"},
            {"13", "TAFILEH", "30.8317639", "35.6245201", "Tafilah Governorate", "66110"},
            {"14", "SHAAB", "32.0208802", "36.0530819", "Balqa Governorate", "19180"},
            {"15", "GOOR", "31.0289405", "35.4877103", "Balqa Governorate", "18110"},
            {"16", "DEAD SEA", "31.7171709", "35.5931693", "Balqa Governorate", "18190"}};

    private static final String[] AMMAN_STREETS = {"Zahran Street", "Mecca Street", "Wasfi Al Tal Street", "Queen Rania Street"};
    private static final String[] IRBID_STREETS = {"University Street", "Al Hashmi Street", "Prince Hassan Street"};
    private static final String[] STREETS = {"King Hussein Street", "Al Quds Street", "Prince Hamzah Street"};

    private static final String[][] REVIEWERS = {
            {"Sara Mansour", "Clean and quiet, and the owner answered every question quickly.", "5"},
            {"Faris Khalil", "Good location, but the parking is small.", "4"},
            {"هدى عبدالله", "مكان رائع وأنصح به", "5"}};

    static void seed(AppServer app) {
        for (String[] c : CITIES) {
            JsonObject city = new JsonObject();
            city.addProperty("city_id", Integer.parseInt(c[0]));
            city.addProperty("city_name", c[1]);
            city.addProperty("state_name", c[4]);
            city.addProperty("latitude", c[2]);
            city.addProperty("longitude", c[3]);
            city.addProperty("zip_code", c[5]);
            app.cities.put(Integer.parseInt(c[0]), city);

            String[] streets = c[0].equals("1") ? AMMAN_STREETS : c[0].equals("2") ? IRBID_STREETS : STREETS;
            for (int k = 0; k < streets.length; k++) {
                JsonObject address = new JsonObject();
                address.addProperty("address", (12 + 7 * k) + " " + streets[k] + ", " + c[1] + ", " + c[4]);
                address.addProperty("place_id", "place-" + c[0] + "-" + (k + 1));
                address.addProperty("city_id", Integer.parseInt(c[0]));
                address.addProperty("latitude", near(c[2], 0.004 * (k + 1)));
                address.addProperty("longitude", near(c[3], -0.003 * (k + 1)));
                app.addresses.add(address);
            }
        }

        int[] avatars = {
                app.addImage("image/png", Png.solid(64, 64, 0x7e57c2)),
                app.addImage("image/png", Png.solid(64, 64, 0x26a69a)),
                app.addImage("image/png", Png.solid(64, 64, 0xef6c00))};

        listing(app, 1, 0.012, -0.020, 5, new int[]{0x8d6e63, 0xbcaaa4},
                "category_type", "1", "type", "500",
                "title", "شقة مفروشة للإيجار في عبدون",
                "description", "Furnished three-bedroom apartment with a balcony, close to shops.",
                "rooms", "3", "bathrooms", "2", "price", "450", "space", "140", "space_meter", "M",
                "building_age", "1 - 5 Years", "floors_number", "2", "parking_type", "On-site parking",
                "furnishings", "yes", "things_we_offer", "Internet,Elevator,Heating,Kitchen",
                "time_for_rent", "Month", "owner_name", "Omar Haddad", "owner_phone", "0791110001");
        listing(app, 1, -0.025, -0.050, 9, new int[]{0x90a4ae},
                "category_type", "1", "type", "502",
                "title", "Room for students near the University of Jordan",
                "description", "A single room in a shared flat, five minutes from the university gate.",
                "rooms", "1", "bathrooms", "1", "price", "150", "space", "25", "space_meter", "M",
                "building_age", "6 - 9 Years", "parking_type", "No parking", "furnishings", "yes",
                "things_we_offer", "Internet,Kitchen", "time_for_rent", "Month",
                "owner_name", "Lina Saleh", "owner_phone", "0781110002");
        listing(app, 1, -0.060, 0.030, 14, new int[]{0x4fc3f7, 0x81c784},
                "category_type", "1", "type", "506",
                "title", "شاليه مع مسبح خاص",
                "description", "Chalet with a private pool, a garden and a barbecue area.",
                "rooms", "4", "bathrooms", "3", "price", "120", "space", "300", "space_meter", "M",
                "building_age", "1 - 5 Years", "parking_type", "On-site parking", "furnishings", "yes",
                "things_we_offer", "Pool,Internet,Satellite,Kitchen", "time_for_rent", "Day",
                "owner_name", "Khaled Nasser", "owner_phone", "0771110003");
        listing(app, 1, 0.030, -0.110, 20, new int[]{0xa1887f, 0xd7ccc8},
                "category_type", "2", "type", "501",
                "title", "Villa in Dabouq",
                "description", "Detached villa with a garden, a pool and a view over the valley.",
                "rooms", "6", "bathrooms", "5", "price", "650000", "space", "600", "space_meter", "M",
                "building_age", "10 - 19 Years", "floors_number", "3", "parking_type", "On-site parking",
                "furnishings", "no", "things_we_offer", "Pool,Heating,Elevator",
                "owner_name", "Sami Khoury", "owner_phone", "0791110004");
        listing(app, 1, 0.008, -0.090, 30, new int[]{0xffb74d},
                "category_type", "2", "type", "500",
                "title", "شقة للبيع في خلدا",
                "description", "Third-floor apartment with a new kitchen and two parking spaces.",
                "rooms", "3", "bathrooms", "2", "price", "95000", "space", "160", "space_meter", "M",
                "building_age", "0 - 11 Months", "floors_number", "3", "parking_type", "On-site parking",
                "furnishings", "no", "things_we_offer", "Elevator,Heating",
                "owner_name", "Rana Haddad", "owner_phone", "0781110005");
        listing(app, 1, 0.070, -0.150, 45, new int[]{0x9ccc65},
                "category_type", "2", "type", "505",
                "title", "Farm land in Marj Al Hamam",
                "description", "Fenced farm land with olive trees and a water well.",
                "rooms", "0", "bathrooms", "0", "price", "120000", "space", "4000", "space_meter", "M",
                "land_for", "farm", "parking_type", "No parking", "furnishings", "no",
                "owner_name", "Yousef Ali", "owner_phone", "0771110006");
        listing(app, 1, -0.005, -0.060, 60, new int[]{0x78909c, 0xb0bec5},
                "category_type", "3", "type", "503",
                "title", "Commercial building on Mecca Street",
                "description", "Offices and shops on four floors, fully let.",
                "rooms", "12", "bathrooms", "8", "price", "500000", "space", "1200", "space_meter", "M",
                "building_age", "1 - 5 Years", "floors_number", "4", "building_type", "commercial",
                "parking_type", "On-site parking", "furnishings", "no",
                "shares_price", "500", "number_of_init_shares", "1000", "number_of_available_shares", "1000",
                "owner_name", "Halaal Investments", "owner_phone", "0791110007");
        listing(app, 1, 0.035, -0.070, 75, new int[]{0xce93d8},
                "category_type", "3", "type", "504",
                "title", "عمارة سكنية في تلاع العلي",
                "description", "Residential building of sixteen flats, rented out by the year.",
                "rooms", "16", "bathrooms", "12", "price", "200000", "space", "900", "space_meter", "M",
                "building_age", "6 - 9 Years", "floors_number", "4", "building_type", "residential",
                "parking_type", "On-site parking", "furnishings", "no",
                "shares_price", "500", "number_of_init_shares", "400", "number_of_available_shares", "250",
                "owner_name", "Halaal Investments", "owner_phone", "0791110007");
        listing(app, 2, 0.010, 0.015, 7, new int[]{0xaed581},
                "category_type", "1", "type", "500",
                "title", "Apartment near Yarmouk University",
                "description", "Two bedrooms, walking distance from the university.",
                "rooms", "2", "bathrooms", "1", "price", "220", "space", "95", "space_meter", "M",
                "building_age", "6 - 9 Years", "floors_number", "1", "parking_type", "Off-site parking",
                "furnishings", "yes", "things_we_offer", "Internet,Heating", "time_for_rent", "Month",
                "owner_name", "Ahmad Obeidat", "owner_phone", "0791110009");
        listing(app, 2, -0.004, 0.006, 12, new int[]{0xfff176},
                "category_type", "2", "type", "507",
                "title", "Shop on University Street",
                "description", "Street-front shop with a storage room.",
                "rooms", "1", "bathrooms", "1", "price", "60000", "space", "45", "space_meter", "M",
                "building_age", "10 - 19 Years", "parking_type", "No parking", "furnishings", "no",
                "owner_name", "Hiba Rousan", "owner_phone", "0781110010");
        listing(app, 2, 0.020, -0.012, 40, new int[]{0x4db6ac, 0x80cbc4},
                "category_type", "3", "type", "500",
                "title", "Apartment complex in Irbid",
                "description", "Twenty-four flats for students, let by the semester.",
                "rooms", "24", "bathrooms", "24", "price", "300000", "space", "2400", "space_meter", "M",
                "building_age", "1 - 5 Years", "floors_number", "6", "building_type", "residential",
                "parking_type", "On-site parking", "furnishings", "yes",
                "shares_price", "500", "number_of_init_shares", "600", "number_of_available_shares", "600",
                "owner_name", "Halaal Investments", "owner_phone", "0791110007");

        // Two or three reviews for each rent listing.
        for (JsonObject listing : app.listings.values()) {
            if (!AppServer.str(listing, "category_type").equals("1")) {
                continue;
            }
            int id = listing.get("realty_id").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            for (int r = 0; r < 2 + id % 2; r++) {
                String[] reviewer = REVIEWERS[(id + r) % REVIEWERS.length];
                JsonObject review = new JsonObject();
                review.add("image_model", app.imageJson(avatars[(id + r) % avatars.length]));
                review.addProperty("user_name", reviewer[0]);
                review.addProperty("review", reviewer[1]);
                review.addProperty("rating", Integer.parseInt(reviewer[2]));
                review.addProperty("created_date", String.valueOf(StandIn.nowSeconds() - 86400L * (r + 1)));
                list.add(review);
            }
            app.reviews.put(id, list);
        }
    }

    /**
     * One listing in a city, dLat/dLng degrees off the city centre, posted daysAgo days ago,
     * with one image per colour.
     */
    private static void listing(AppServer app, int cityId, double dLat, double dLng, int daysAgo, int[] colours, String... keyValues) {
        JsonObject city = app.cities.get(cityId);
        int id = app.nextListingId++;
        JsonObject listing = new JsonObject();
        listing.addProperty("realty_id", id);
        listing.addProperty("city_id", String.valueOf(cityId));
        listing.addProperty("user_id", 0);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            listing.addProperty(keyValues[i], keyValues[i + 1]);
        }
        listing.addProperty("latitude", near(AppServer.str(city, "latitude"), dLat));
        listing.addProperty("longitude", near(AppServer.str(city, "longitude"), dLng));
        listing.addProperty("zip_code", AppServer.str(city, "zip_code"));
        listing.addProperty("address_name", firstAddress(app, cityId));
        listing.addProperty("created_date", String.valueOf(StandIn.nowSeconds() - 86400L * daysAgo));
        listing.addProperty("property_status", "available");
        JsonArray imageIds = new JsonArray();
        for (int colour : colours) {
            imageIds.add(app.addImage("image/png", Png.solid(320, 240, colour)));
        }
        listing.add("image_ids", imageIds);
        app.listings.put(id, listing);
    }

    private static String firstAddress(AppServer app, int cityId) {
        for (JsonObject address : app.addresses) {
            if (address.get("city_id").getAsInt() == cityId) {
                return AppServer.str(address, "address");
            }
        }
        return "";
    }

    private static String near(String degrees, double offset) {
        // Locale.US keeps a dot as the decimal mark whatever the default locale is, so
        // Double.parseDouble can read the text back.
        return String.format(Locale.US, "%.7f", Double.parseDouble(degrees) + offset);
    }
}
