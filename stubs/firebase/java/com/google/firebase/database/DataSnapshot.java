/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves. It reads the
 * database as a JSON tree from the file that the system property "firebase.database.file" names
 * (by default stubs/firebase/database.json) and answers listeners from it.
 */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    /** The node's value; a primitive class such as boolean.class takes its boxed value. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) value;
    }
}
