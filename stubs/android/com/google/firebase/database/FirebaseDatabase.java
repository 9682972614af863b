// Stand-in for Firebase Realtime Database (firebase-database is not served by any registry):
// one in-memory tree per process instead of the server's.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // Inner nodes are maps from child key to node; leaves are the values written
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialized FirebaseApp here; Firebase throws when the default app has not been set
     * up.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
