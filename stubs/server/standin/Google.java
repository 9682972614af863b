// Stands in for Google Maps: Places nearby search, the static map image and the place icons.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Routes a maps request by its path: a nearby search builds five seeded places around the given
 * point, and both the static map and the icon paths return solid PNGs made by Png.
 */
class Google {

    private static final String[] FOOD = {"Hashem Restaurant", "Al Quds Falafel", "Habibah Sweets", "Reem Shawarma", "Sufra Kitchen"};
    private static final String[] SCHOOL = {"Al Hussein School", "Amman Academy", "Al Nahda School", "Jubilee School", "Al Ridwan School"};

    static StandIn.Reply handle(String path, Map<String, String> query) {
        if (path.equals("/maps/api/place/nearbysearch/json")) {
            return nearbySearch(query);
        }
        if (path.equals("/maps/api/staticmap")) {
            return staticMap(query);
        }
        if (path.startsWith("/maps/api/place/icons/")) {
            return png(Png.solid(32, 32, 0x808080 | (path.hashCode() & 0x7f7f7f)));
        }
        return StandIn.Reply.error(404, "404", "no such maps path: " + path);
    }

    /**
     * A few places of the asked type inside the radius around location. The same location and
     * type always give the same places.
     */
    private static StandIn.Reply nearbySearch(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        reply.add("results", results);
        String location = query.get("location");
        String[] latLng = location == null ? new String[0] : location.split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            reply.addProperty("status", "INVALID_REQUEST");
            return StandIn.Reply.json(reply);
        }
        // A missing radius falls back to 500 m here, whereas the real nearby search rejects a
        // request that has neither a radius nor rankby=distance.
        double radius = 500;
        try {
            radius = Double.parseDouble(query.get("radius"));
        } catch (RuntimeException e) {
            // no usable radius: keep the default
        }
        String type = query.containsKey("types") ? query.get("types") : query.get("type");
        if (type == null || type.isEmpty()) {
            type = "point_of_interest";
        }
        String[] names = type.equals("food") ? FOOD : type.equals("school") ? SCHOOL : null;

        Random random = new Random((location + "|" + type).hashCode());
        // This always returns five places with status OK, never ZERO_RESULTS or a next_page_token,
        // unlike the real service.
        for (int i = 0; i < 5; i++) {
            // A bearing and a distance of 20% to 90% of the radius, turned into degrees.
            double bearing = random.nextDouble() * 2 * Math.PI;
            double meters = radius * (0.2 + 0.7 * random.nextDouble());
            double placeLat = lat + meters * Math.cos(bearing) / 111320.0;
            double placeLng = lng + meters * Math.sin(bearing) / (111320.0 * Math.cos(Math.toRadians(lat)));

            JsonObject place = new JsonObject();
            place.addProperty("name", names != null ? names[i] : type.replace('_', ' ') + " " + (i + 1));
            place.addProperty("id", String.format("%016x", random.nextLong()));
            place.addProperty("icon", StandIn.GOOGLE_HOST + "/maps/api/place/icons/" + type + ".png");
            JsonArray types = new JsonArray();
            types.add(type);
            place.add("types", types);
            JsonObject point = new JsonObject();
            point.addProperty("lat", Math.round(placeLat * 1e7) / 1e7);
            point.addProperty("lng", Math.round(placeLng * 1e7) / 1e7);
            JsonObject geometry = new JsonObject();
            geometry.add("location", point);
            place.add("geometry", geometry);
            results.add(place);
        }
        reply.addProperty("status", "OK");
        return StandIn.Reply.json(reply);
    }

    /**
     * A plain placeholder of the asked size (size=WIDTHxHEIGHT, at most 640 each way).
     */
    private static StandIn.Reply staticMap(Map<String, String> query) {
        int width = 400;
        int height = 200;
        String size = query.get("size");
        if (size != null && size.contains("x")) {
            try {
                width = Integer.parseInt(size.substring(0, size.indexOf('x')));
                height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
            } catch (NumberFormatException e) {
                // not a size: keep the default
            }
        }
        width = Math.max(1, Math.min(640, width));
        height = Math.max(1, Math.min(640, height));
        return png(Png.solid(width, height, 0xe5e3df));
    }

    private static StandIn.Reply png(byte[] data) {
        return new StandIn.Reply(200, "image/png", data);
    }
}
