/*
 * Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase.database): why a
 * read failed. The in-memory database here has no failing reads.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
