/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves. It reads the
 * database as a JSON tree from the file that the system property "firebase.database.file" names
 * (by default stubs/firebase/database.json) and answers listeners from it.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
