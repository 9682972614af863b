// Stand-in for Firebase Instance ID (firebase-iid is not served by any registry): the token is
// made here at random instead of by Google's servers, and kept in the app's own preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    // Made once and kept across restarts, until deleteInstanceId drops it
    public synchronized String getToken() {
        SharedPreferences preferences = preferences();
        String token = preferences.getString(KEY_TOKEN, null);
        // Never null here; Firebase returns null until its servers have issued a token.
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            token = builder.toString();
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * Only the stored token is dropped, with no IOException; Firebase's call blocks on the network
     * and must not run on the main thread.
     */
    public synchronized void deleteInstanceId() {
        preferences().edit().remove(KEY_TOKEN).commit();
    }

    // Firebase finds the application by itself, without a context from the caller. The framework
    // keeps it in ActivityThread, which the public API does not show, hence the reflection.
    private static SharedPreferences preferences() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("No application to keep the instance ID in", e);
        }
    }
}
