// Stands in for the app's websocket server (ActionCable style): confirms subscriptions to
// UsersChannel and pushes a user's SocketNotification messages to that user's subscribed clients.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.SSLSocketChannel2;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Serves websocket clients over TLS. onOpen keeps each connection's token, and a subscribe to
 * UsersChannel files that connection under its token and is then confirmed. sendNotification
 * pushes one SocketNotification frame to every connection subscribed with the given token. The
 * subscribed map is guarded by its own lock, and the sends happen after that lock is released.
 */
class Sockets extends WebSocketServer {

    static final String USERS_CHANNEL = "{\"channel\":\"UsersChannel\"}";

    // Each subscribed connection and the token it connected with, which names its user.
    private final Map<WebSocket, String> subscribed = new HashMap<>();
    private final Map<WebSocket, String> tokens = new ConcurrentHashMap<>();

    Sockets(InetSocketAddress address, SSLContext sslContext) {
        super(address);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext) {
            @Override
            public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
                SSLEngine engine = sslcontext.createSSLEngine();
                engine.setUseClientMode(false);
                // Java-WebSocket 1.3.0 (the app's client too) stalls in a TLS 1.3 handshake, so
                // only TLS 1.2 is offered.
                engine.setEnabledProtocols(new String[]{"TLSv1.2"});
                try {
                    return new SSLSocketChannel2(channel, engine, exec, key);
                } catch (IOException e) {
                    // A client gone during the handshake: 1.3.0 would close the listening socket
                    // over this, so only this connection is dropped.
                    channel.close();
                    return channel;
                }
            }
        });
    }

    /**
     * Unlike an ActionCable server, this sends no welcome message when a connection opens and no
     * pings afterwards.
     */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Any "/?token=..." is let in; the token is not checked, only kept.
        String descriptor = handshake.getResourceDescriptor();
        int at = descriptor.indexOf("token=");
        tokens.put(conn, at < 0 ? "" : descriptor.substring(at + "token=".length()));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject command;
        try {
            command = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        // Only subscribe gets an answer; unsubscribe and message commands are dropped, whereas
        // ActionCable would act on them.
        if (!command.has("command") || !command.has("identifier")
                || !"subscribe".equals(command.get("command").getAsString())) {
            return;
        }
        String identifier = command.get("identifier").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("identifier", identifier);
        if (isUsersChannel(identifier)) {
            synchronized (subscribed) {
                subscribed.put(conn, tokens.get(conn));
            }
            reply.addProperty("type", "confirm_subscription");
        } else {
            reply.addProperty("type", "reject_subscription");
        }
        conn.send(StandIn.GSON.toJson(reply));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        tokens.remove(conn);
        synchronized (subscribed) {
            subscribed.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            synchronized (subscribed) {
                subscribed.remove(conn);
            }
        }
    }

    /**
     * start() binds the port on the server's own thread (1.3.0 has no onStart): wait until a
     * connection gets through. The probe leaves at once, which wrapChannel above takes in stride.
     */
    void awaitBound() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try {
                new Socket(getAddress().getAddress(), getAddress().getPort()).close();
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the websocket server did not bind " + getAddress());
    }

    int subscribedCount(String token) {
        synchronized (subscribed) {
            return Collections.frequency(subscribed.values(), token);
        }
    }

    void sendNotification(String token, String body) {
        JsonObject notification = new JsonObject();
        notification.addProperty("body", body);
        JsonObject data = new JsonObject();
        data.add("notification_model", notification);
        JsonObject message = new JsonObject();
        message.addProperty("action_type", "SocketNotification");
        message.add("data", data);
        JsonObject frame = new JsonObject();
        frame.addProperty("identifier", USERS_CHANNEL);
        frame.add("message", message);
        String text = StandIn.GSON.toJson(frame);

        List<WebSocket> targets = new ArrayList<>();
        synchronized (subscribed) {
            for (Map.Entry<WebSocket, String> entry : subscribed.entrySet()) {
                if (entry.getValue().equals(token)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (WebSocket conn : targets) {
            try {
                conn.send(text);
            } catch (RuntimeException e) {
                // closed meanwhile: onClose drops it
            }
        }
    }

    /**
     * The identifier is JSON text itself; compare what it says, not its spacing.
     */
    private static boolean isUsersChannel(String identifier) {
        try {
            JsonObject id = JsonParser.parseString(identifier).getAsJsonObject();
            return id.has("channel") && "UsersChannel".equals(id.get("channel").getAsString());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
