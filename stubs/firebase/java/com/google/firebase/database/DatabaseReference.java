/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves. It reads the
 * database as a JSON tree from the file that the system property "firebase.database.file" names
 * (by default stubs/firebase/database.json) and answers listeners from it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the tree and calls the listener on the main thread with the node at this path, unless
     * it has been removed by then.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        Handler mainThread = new Handler(Looper.getMainLooper());
        String file = System.getProperty("firebase.database.file", "stubs/firebase/database.json");
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String name : path.split("/")) {
                node = new DataSnapshot(node).child(name).getValue(Object.class);
            }
            DataSnapshot snapshot = new DataSnapshot(node);
            mainThread.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (IOException | JSONException e) {
            DatabaseError error = new DatabaseError(e.toString());
            mainThread.post(() -> listener.onCancelled(error));
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
