/*
 * Stand-in for the Firebase Realtime Database client's reference: a path in FirebaseDatabase's
 * in-memory tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        child.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, child);
    }

    /** A child with a new unique key. */
    public DatabaseReference push() {
        return child(database.newKey());
    }

    /**
     * Stores a String or a Map of them here (null removes it), then hands the new child to each
     * listener above this path whose child on the path did not exist before.
     */
    public void setValue(Object value) {
        List<List<String>> told = new ArrayList<>();
        for (List<String> at : database.listeners.keySet()) {
            if (at.size() < path.size() && at.equals(path.subList(0, at.size()))
                    && database.get(path.subList(0, at.size() + 1)) == null) {
                told.add(at);
            }
        }
        database.put(path, value);
        for (List<String> at : told) {
            List<String> child = path.subList(0, at.size() + 1);
            if (database.get(child) == null) continue;
            for (ChildEventListener listener : database.listeners.get(at)) {
                childAdded(listener, child);
            }
        }
    }

    /** Hands each child stored here to onChildAdded, then each child added later. */
    @SuppressWarnings("unchecked")
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        List<ChildEventListener> here = database.listeners.get(path);
        if (here == null) database.listeners.put(path, here = new ArrayList<>());
        here.add(listener);
        Object node = database.get(path);
        if (node instanceof Map) {
            for (String key : ((Map<String, Object>) node).keySet()) {
                List<String> child = new ArrayList<>(path);
                child.add(key);
                childAdded(listener, child);
            }
        }
        return listener;
    }

    /** Stops handing children to the listener. */
    public void removeEventListener(ChildEventListener listener) {
        List<ChildEventListener> here = database.listeners.get(path);
        if (here != null) here.remove(listener);
    }

    /** Calls onChildAdded on the main thread, as the real client does, with the child as it is now. */
    @SuppressWarnings("unchecked")
    private void childAdded(ChildEventListener listener, List<String> child) {
        String key = child.get(child.size() - 1);
        DataSnapshot snapshot = new DataSnapshot(key, FirebaseDatabase.tree(database.get(child)));
        String previous = ((TreeMap<String, Object>) database.get(child.subList(0, child.size() - 1))).lowerKey(key);
        new Handler(Looper.getMainLooper()).post(() -> listener.onChildAdded(snapshot, previous));
    }
}
