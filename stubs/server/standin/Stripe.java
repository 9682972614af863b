// Stands in for Stripe's POST /v1/tokens: turns the card that stripe-android posts
// (card[number], card[exp_month], card[exp_year], card[cvc], card[name]) into a card token.
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class Stripe {

    private static final Map<String, JsonObject> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static synchronized StandIn.Reply createToken(Map<String, String> form) {
        String number = form.containsKey("card[number]") ? form.get("card[number]").replaceAll("[^0-9]", "") : "";
        if (!luhn(number)) {
            return cardError("incorrect_number", "Your card number is incorrect.", "number");
        }
        int month = parseInt(form.get("card[exp_month]"));
        if (month < 1 || month > 12) {
            return cardError("invalid_expiry_month", "Your card's expiration month is invalid.", "exp_month");
        }
        int year = parseInt(form.get("card[exp_year]"));
        // Two-digit years are read as 20YY, as Stripe does.
        if (year >= 0 && year < 100) {
            year += 2000;
        }
        // Only years before 2000 are refused, so a card whose expiry has already passed (say
        // 01/2001) still gets a token here, unlike Stripe, which refuses expired cards.
        if (year < 2000) {
            return cardError("invalid_expiry_year", "Your card's expiration year is invalid.", "exp_year");
        }

        // These objects hold only the listed fields; Stripe's real card and token carry more, such
        // as funding, country and client_ip, so reading those gives null here.
        JsonObject card = new JsonObject();
        card.addProperty("id", "card_" + randomId());
        card.addProperty("object", "card");
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        card.addProperty("brand", brand(number));
        card.addProperty("name", form.get("card[name]"));

        JsonObject token = new JsonObject();
        token.addProperty("id", "tok_" + randomId());
        token.addProperty("object", "token");
        token.addProperty("type", "card");
        token.addProperty("created", StandIn.nowSeconds());
        token.addProperty("livemode", false);
        token.addProperty("used", false);
        token.add("card", card);
        TOKENS.put(token.get("id").getAsString(), token);
        return StandIn.Reply.json(token);
    }

    /**
     * The card of an unused token, marking the token used; null for an unknown or used token.
     */
    static synchronized JsonObject useToken(String tokenId) {
        JsonObject token = tokenId == null ? null : TOKENS.get(tokenId);
        if (token == null || token.get("used").getAsBoolean()) {
            return null;
        }
        token.addProperty("used", true);
        return token.getAsJsonObject("card").deepCopy();
    }

    /**
     * Stripe's error shape, which the library reads as a CardException.
     */
    private static StandIn.Reply cardError(String code, String message, String param) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "card_error");
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("param", param);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return StandIn.Reply.json(402, reply);
    }

    private static boolean luhn(String digits) {
        if (digits.length() < 12 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * Brand names as stripe-android spells them.
     */
    private static String brand(String number) {
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) {
            return "Visa";
        }
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MasterCard";
        }
        if (two == 34 || two == 37) {
            return "American Express";
        }
        if (number.startsWith("6011") || two == 65 || two == 64) {
            return "Discover";
        }
        if (two == 35) {
            return "JCB";
        }
        if (two == 30 || two == 36 || two == 38) {
            return "Diners Club";
        }
        return "Unknown";
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String randomId() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            id.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return id.toString();
    }
}
