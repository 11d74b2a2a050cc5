/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase.database): a
 * path, split on '/', in the in-memory tree. setValue replaces what stands there (null removes
 * it); a single read reports what stands there on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> keys = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
    }

    /**
     * Takes any path unchecked, while real Firebase throws on characters such as '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", keys) + "/" + path);
    }

    /**
     * Maps the value with Gson instead of Firebase's own class mapper and writes at once,
     * returning nothing where the real setValue returns a Task.
     */
    public void setValue(Object value) {
        JsonElement tree = value == null ? null : FirebaseDatabase.GSON.toJsonTree(value);
        synchronized (database) {
            if (keys.isEmpty()) {
                database.root = tree;
                return;
            }
            if (!(database.root instanceof JsonObject)) {
                database.root = new JsonObject();
            }
            JsonObject node = (JsonObject) database.root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                if (!(node.get(key) instanceof JsonObject)) {
                    node.add(key, new JsonObject());
                }
                node = node.getAsJsonObject(key);
            }
            if (tree == null) {
                node.remove(keys.get(keys.size() - 1));
            } else {
                node.add(keys.get(keys.size() - 1), tree);
            }
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value;
        synchronized (database) {
            value = database.root;
            for (String key : keys) {
                value = value instanceof JsonObject ? ((JsonObject) value).get(key) : null;
            }
            value = value == null ? null : value.deepCopy();
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
