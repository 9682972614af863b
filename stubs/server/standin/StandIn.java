// Stands in for every server the app talks to: its own server, Google Places and static maps,
// Stripe's token API (all over HTTPS on 127.0.0.1:443) and the websocket server (wss on 8443).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {

    static final String APP_HOST = "https://app-server.example";
    static final String GOOGLE_HOST = "https://maps.googleapis.com";

    /**
     * serializeNulls keeps keys such as "file_path":null in the replies.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static boolean started;
    private static AppServer app;
    private static Sockets sockets;
    private static volatile boolean chargesApproved;

    /**
     * Starts the HTTPS server and the websocket server once per JVM, on freshly seeded data.
     * Later calls do nothing.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            SSLContext sslContext = sslContext();
            app = new AppServer();
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
            sockets = new Sockets(new InetSocketAddress("127.0.0.1", 8443), sslContext);
            sockets.start();
            sockets.awaitBound();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in could not start: " + e, e);
        }
    }

    /**
     * The last verification code texted to this phone (any of the app's forms of it), or null.
     */
    public static String lastVerificationCode(String phone) {
        return app.lastVerificationCode(phone);
    }

    /**
     * The last new password texted by the reset-password request to this phone, or null.
     */
    public static String lastResetPassword(String phone) {
        return app.lastResetPassword(phone);
    }

    /**
     * Off by default: every charge is then declined.
     */
    public static void setChargesApproved(boolean approved) {
        chargesApproved = approved;
    }

    static boolean chargesApproved() {
        return chargesApproved;
    }

    /**
     * Pushes a notification to the sockets that connected with this user's token.
     */
    public static void sendNotification(String token, String body) {
        sockets.sendNotification(token, body);
    }

    public static int subscribedClients(String token) {
        return sockets.subscribedCount(token);
    }

    /**
     * Copies of the stored users (UserModel keys plus "verified").
     */
    public static List<JsonObject> users() {
        return app.users();
    }

    /**
     * The listing as get_reality_info.php answers it, or null when there is none.
     */
    public static JsonObject listing(int realtyId) {
        return app.listing(realtyId);
    }

    /**
     * Copies of the recorded share purchases (UserPaymentModel keys).
     */
    public static List<JsonObject> payments() {
        return app.payments();
    }

    /**
     * Copies of the cards kept for a user (StripeCardModel keys), newest first.
     */
    public static List<JsonObject> cards(int userId) {
        return app.cards(userId);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore"));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- one request ----

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            reply = route(exchange, body);
        } catch (Exception e) {
            // Any exception becomes a 500 in the app's error shape, even on the Stripe path, where
            // Stripe itself answers failures as an "error" object with a "type" such as api_error.
            reply = Reply.error(500, "500", "stand-in failure: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    /**
     * Routing goes by path alone and never reads the request method, so any method reaches the
     * handlers; a GET to /v1/tokens therefore makes a token here, while Stripe creates tokens only
     * on POST.
     */
    private static Reply route(HttpExchange exchange, byte[] body) throws Exception {
        // "services//getAllReviews" and the like: repeated slashes count as one.
        String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");

        int services = path.indexOf("/admin/services/");
        if (services >= 0) {
            String endpoint = path.substring(services + "/admin/services/".length());
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                return app.handleUpload(endpoint, contentType, body);
            }
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            form.putAll(query);
            return app.handle(endpoint, form);
        }
        if (path.startsWith("/images/")) {
            return app.image(path.substring("/images/".length()));
        }
        if (path.startsWith("/maps/")) {
            return Google.handle(path, query);
        }
        // The request's Authorization header is never read, so a token is made without any API
        // key, unlike Stripe, which answers 401 when no valid key is sent.
        if (path.equals("/v1/tokens")) {
            return Stripe.createToken(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        // An unknown path answers in the app's flat error shape even under a Stripe or Google
        // path, whereas Stripe nests its errors inside an "error" object.
        return Reply.error(404, "404", "no such path: " + path);
    }

    // ---- helpers shared by the handlers ----

    static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /**
     * One part of a multipart/form-data body.
     */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    /**
     * Splits a multipart/form-data body on the boundary named in its Content-Type.
     */
    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            // "--" right after a delimiter closes the body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Content-Disposition")) {
                    part.name = headerParam(value, "name");
                    part.fileName = headerParam(value, "filename");
                } else if (name.equalsIgnoreCase("Content-Type")) {
                    part.contentType = value;
                }
            }
            // The part's data ends with the CRLF that comes before the next delimiter.
            int dataStart = headersEnd + blankLine.length;
            int dataEnd = Math.max(dataStart, next - 2);
            part.data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            at = next;
        }
        return parts;
    }

    /**
     * Reads name=value (quoted or not) out of a header value such as
     * 'form-data; name="image"; filename="a.jpg"'.
     */
    private static String headerParam(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith(name + "=")) {
                String value = p.substring(name.length() + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * What one request answers: a status, a content type and the bytes.
     */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        /**
         * The app's error shape: {"code","message","error"}.
         */
        static Reply error(int status, String code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            error.addProperty("error", message);
            return json(status, error);
        }

        static Reply status(int status) {
            JsonObject json = new JsonObject();
            json.addProperty("status", status);
            return json(json);
        }
    }
}
