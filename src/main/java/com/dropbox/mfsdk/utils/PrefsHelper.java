/*
 * Stores any Serializable value under a string key in the private "mfsdk" preferences and reads it
 * back as an Object for the caller to cast. A write serializes the value, Base64-encodes it and
 * saves it with apply, which updates memory at once and writes to disk later. A read reverses
 * these steps.
 */
package com.dropbox.mfsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

/**
 * Values kept in the SDK's shared preferences, each Java-serialized and Base64-encoded.
 */
public class PrefsHelper {
    private final SharedPreferences preferences;

    private PrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PrefsHelper from(Context context) {
        return new PrefsHelper(context.getSharedPreferences("mfsdk", Context.MODE_PRIVATE));
    }

    /**
     * The stored value, or null when there is none.
     */
    public Object get(String key) {
        return getObject(key);
    }

    public Object getObject(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(stored)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // If anything in the value's object graph cannot be serialized, the write fails here
            // with the key as the message and nothing is stored.
            throw new IllegalArgumentException(key, e);
        }
        preferences.edit().putString(key, Base64.getEncoder().encodeToString(bytes.toByteArray())).apply();
    }
}
