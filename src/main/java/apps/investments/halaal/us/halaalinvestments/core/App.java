/*
 * Stores the application context in a static field during Application.onCreate, then starts the
 * socket through SocketsCommunicator, so that any class can get a Context from getContext.
 */
package apps.investments.halaal.us.halaalinvestments.core;

import android.app.Application;
import android.content.Context;

import apps.investments.halaal.us.halaalinvestments.core.communicator.SocketsCommunicator;

/**
 * Application class. It keeps the application context in a static field so that code without a
 * Context of its own (Communicator, the operators, the managers) can reach resources and prefs.
 */
public class App extends Application {

    private static Context context;

    /**
     * The context is set before any activity starts, so Operator's static fields and Config's
     * server address can read it when their classes first load.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The context is assigned before the socket call, so anything that call reaches through
        // getContext finds it already set.
        context = getApplicationContext();
        // a signed-in user's socket connects when the app starts
        SocketsCommunicator.getInstance().initializeSocket();
    }

    /**
     * Returns null if called before Application.onCreate, for example from a ContentProvider's
     * onCreate, which the platform runs earlier.
     */
    public static Context getContext() {
        return context;
    }
}
