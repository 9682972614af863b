// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served by
// any registry): a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    // "a/b" is the same as child("a").child("b")
    public DatabaseReference child(String pathString) {
        // Keys are not checked here; Firebase rejects path keys with characters such as . # $ [ ].
        List<String> keys = new ArrayList<>(Arrays.asList(path));
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(database, keys.toArray(new String[0]));
    }

    // Replaces whatever is at this path; null removes it (null at the root empties the tree)
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // The write happens at once and returns nothing; Firebase's setValue writes asynchronously
        // and returns a Task.
        synchronized (database.root) {
            if (path.length == 0) {
                database.root.clear();
                if (value instanceof Map) {
                    database.root.putAll((Map<String, Object>) value);
                }
                return;
            }
            Map<String, Object> node = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    next = new LinkedHashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(path[path.length - 1]);
            } else {
                // The object is stored as it is, and parents emptied by a removal stay; Firebase
                // turns objects into maps and drops empty nodes.
                node.put(path[path.length - 1], value);
            }
        }
    }

    // For tests: the value at this path, null if nothing is there. An inner node comes back as a
    // copy of its map from child key to value (or to a further map).
    @SuppressWarnings("unchecked")
    public Object getValue() {
        synchronized (database.root) {
            Object node = database.root;
            for (String key : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<String, Object>) node).get(key);
            }
            return node instanceof Map ? copy((Map<String, Object>) node) : node;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof Map ? copy((Map<String, Object>) value) : value);
        }
        return copy;
    }
}
