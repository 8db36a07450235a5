/*
 * Stand-in for the Firebase Realtime Database client, which no registry serves. It reads the
 * database as a JSON tree from the file that the system property "firebase.database.file" names
 * (by default stubs/firebase/database.json) and answers listeners from it.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
