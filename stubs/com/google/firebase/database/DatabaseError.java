/* Stand-in for the Firebase Realtime Database client's error; the in-memory database has none. */
package com.google.firebase.database;

public class DatabaseError {
}
