/*
 * Stand-in for the Firebase Realtime Database client, which is not served: one in-memory database
 * per process. It starts from the JSON export file that the system property "firebase.database"
 * names, when one is set.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The root's children; each value is a String or a TreeMap of the same kind. */
    final TreeMap<String, Object> root = new TreeMap<>();
    final Map<List<String>, List<ChildEventListener>> listeners = new HashMap<>();
    private int pushes;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database");
            if (file != null) {
                try {
                    String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                    instance.getReference().setValue(new JSONObject(json));
                } catch (IOException | JSONException e) {
                    throw new IllegalStateException("cannot load " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** A key that sorts after every key pushed before it. */
    String newKey() {
        return String.format("-%d%06d", System.currentTimeMillis(), ++pushes);
    }

    /** The node at path, or null. */
    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Stores value at path, creating the nodes above it; null removes the node. */
    @SuppressWarnings("unchecked")
    void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value != null) root.putAll((Map<String, Object>) tree(value));
            return;
        }
        TreeMap<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(parent.get(key) instanceof TreeMap)) parent.put(key, new TreeMap<String, Object>());
            parent = (TreeMap<String, Object>) parent.get(key);
        }
        String key = path.get(path.size() - 1);
        if (value == null) parent.remove(key);
        else parent.put(key, tree(value));
    }

    /** A copy of value with each map or JSON object as a TreeMap, so children come in key order. */
    static Object tree(Object value) {
        TreeMap<String, Object> tree = new TreeMap<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                tree.put(key, tree(json.opt(key)));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                if (child.getValue() != null) tree.put(String.valueOf(child.getKey()), tree(child.getValue()));
            }
        } else {
            return value;
        }
        return tree;
    }
}
