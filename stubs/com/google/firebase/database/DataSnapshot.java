/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database): the tree
 * that stood at a path when it was read, mapped to the class asked for with Gson.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }
}
