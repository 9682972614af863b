/*
 * Keeps one shared websocket client that connects with a stored address and token, subscribes to a
 * users channel once open, and routes incoming JSON messages by action type. initializeSocket must
 * run first: for non-guest users it registers the notification listener and connects.
 * openSocketIfClosed can only rebuild a client that already exists. Incoming text is dropped if it
 * is not JSON or is a ping. Otherwise it goes to the listener map, keyed by tag. The client is a
 * static field, so every connect replaces the previous one.
 */
package apps.investments.halaal.us.halaalinvestments.core.communicator;

import android.util.Log;

import apps.investments.halaal.us.halaalinvestments.core.App;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.notifications.NotificationModel;
import apps.investments.halaal.us.halaalinvestments.core.notifications.NotificationsManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketsCommunicator {

    private static SocketsCommunicator ourInstance = new SocketsCommunicator();

    /**
     * The field is assigned when the class loads, so callers all get that one object.
     */
    public static SocketsCommunicator getInstance() {
        if (ourInstance != null) {
        } else {
            ourInstance = new SocketsCommunicator();
        }
        return ourInstance;

    }

    /**
     * The object passed depends on the action type; for SocketNotification it is a
     * NotificationModel.
     */
    public interface SocketListener {
        void onSocketReceived(Object dataObject);
    }

    /**
     * put replaces any listener with the same tag, so repeated initializeSocket calls keep one
     * notification listener. The concurrent map allows message callbacks on the socket's thread to
     * read it while other threads register.
     */
    ConcurrentHashMap<String, SocketListener> socketListeners = new ConcurrentHashMap<>();

    public void setSocketListener(String tag, SocketListener socketListener) {
        socketListeners.put(tag, socketListener);
    }

    private SocketsCommunicator() {
    }

    private static WebSocketClient mWebSocketClient;

    public void closeSocket() {
        try {
            if (mWebSocketClient != null) {
                mWebSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeSocket() {
        // Guests neither register the notification listener nor open a socket.
        if (!LongTermManager.getInstance().isGuest()) {
            setSocketListener("SocketNotification", new SocketListener() {
                @Override
                public void onSocketReceived(Object dataObject) {
                    new NotificationsManager().showNotification(App.getContext(), (NotificationModel) dataObject);
                }
            });
            call_socket_auth_operator();
        }
    }

    public void openSocketIfClosed() {
        // A null client means no connection was ever attempted, so nothing happens until
        // initializeSocket runs.
        if (mWebSocketClient != null && mWebSocketClient.getConnection().isClosed()) {
            closeSocket();
            // A fresh client is built rather than calling connect again on the closed one.
            connectWebSocket();
        }
    }

    private void call_socket_auth_operator() {
        connectWebSocket();
    }

    private void connectWebSocket() {
        URI uri;

        String webSocketUrl = LongTermManager.getInstance().getCurrentSocketAddress() + "/?token="
                + LongTermManager.getInstance().getSocketAuthToken();
        try {
            uri = new URI(webSocketUrl);
            Util.Trace("Websocket URL", uri.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // The callbacks below run on the client's own thread, not the UI thread.
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.i("Websocket Open", "Opened");

                // The identifier value is itself a JSON string, hence the double escaping;
                // decoded, it reads {"channel":"UsersChannel"}.
                mWebSocketClient.send("{\"command\": \"subscribe\",\"identifier\":\"{\\\"channel\\\":\\\"UsersChannel\\\"}\"}");
            }

            @Override
            public void onMessage(String s) {
                parseSocketData(s);
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                // Nothing reconnects here; openSocketIfClosed has to be called to restore the
                // connection.
                Log.i("Websocket", "Closed " + s);
            }

            @Override
            public void onError(Exception e) {
                Log.i("Websocket Error", "Error " + e.getMessage());
            }
        };

        // The socket factory must be set before connect() starts the handshake.
        useDefaultTls();
        mWebSocketClient.connect();

        // connect() only starts the connection; the real open is reported by onOpen.
        Log.i("Websocket connecting", "connected ");
    }

    public void useDefaultTls() {
        SSLContext socketSSLContext = null;

        try {
            socketSSLContext = SSLContext.getInstance("TLS");
            // Null arguments make the context use the platform's default key and trust managers.
            socketSSLContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        mWebSocketClient.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(socketSSLContext));
    }

    public void sendMessage(String message) {
        // Nothing is sent while no client has been built or its socket is not open.
        if (mWebSocketClient != null && mWebSocketClient.getConnection().isOpen())
            mWebSocketClient.send(message);
    }

    public void sendSearchKeyword(String searchKeyword, String cityId) {
    }

    private JSONObject getMessageFromSocket(JSONObject socketData) {
        try {
            return socketData.getJSONObject("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Non-JSON text is logged and dropped. Pings are ignored. Messages passing isSocketDataForApp
     * have their message object dispatched, and anything else is logged as unknown.
     */
    private void parseSocketData(String socketData) {
        try {
            JSONObject socketDataJson = new JSONObject(socketData);

            if (isSocketDataPing(socketDataJson)) {
                Log.i("Websocket Message", "Ping Received");
                return;
            }

            if (isSocketDataForApp(socketDataJson)) {
                Log.i("Websocket Message", socketDataJson.toString());
                parseSocketDataForApp(socketDataJson.getJSONObject("message"));
            } else {
                Log.i("Websocket Message", "UNKNOWN:" + socketDataJson.toString());
            }

        } catch (JSONException e) {
            Log.i("Websocket Message Error", "Message is not JSON");
            return;
        }
    }

    private boolean isSocketDataPing(JSONObject socketData) {
        try {
            // The comparison ignores case, so "PING" also counts as a ping.
            if (socketData.has("type") && socketData.getString("type").equalsIgnoreCase("ping")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isSocketDataForApp(JSONObject socketData) {
        boolean fromApp = false;
        try {
            // All three keys are required. If "message" is not a JSON object, getJSONObject throws
            // and the method returns false.
            fromApp = socketData.has("identifier") && socketData.has("message") && socketData.getJSONObject("message").has("action_type");
        } catch (JSONException e) {
            Log.i("Websocket Message Error", "Data has message but not action_type");
            e.printStackTrace();
            return  false;
        }
        return fromApp;
    }


    private void parseSocketDataForApp(JSONObject socketData) {
        try {
            String actionType = socketData.getString("action_type");
            JSONObject dataJson = null;
            Object dataObject = null;
            switch (actionType) {

                case "SocketNotification":
                    // The payload is read from message.data.notification_model.
                    dataJson = socketData.getJSONObject("data").getJSONObject("notification_model");
                    dataObject = NotificationModel.parse(dataJson);
                    socketListeners.get("SocketNotification").onSocketReceived(dataObject);
                    break;

                case "SocketUserBadgeCounts":
                    dataJson = socketData.getJSONObject("data").getJSONObject("user");
                    break;

                case "AutocompleteBusinesses":
                    socketData.getJSONArray("data");
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            Log.i("Websocket AppSoc Error", e.getMessage());
            e.printStackTrace();
        }
    }
}
