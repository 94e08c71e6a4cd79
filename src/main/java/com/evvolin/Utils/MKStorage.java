/*
 * Reads and writes strings and serialized objects in one private SharedPreferences file. The
 * string methods use the context stored by init, so init must run before them. The object methods
 * take their own context instead.
 */
package com.evvolin.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key-value storage in the app's SharedPreferences. Objects are stored serialized, as Base64
 * text.
 */
public class MKStorage {
    private static final String PREFS_NAME = "mk_storage";
    private static Context appContext;

    /**
     * Called by every screen before it reads a value.
     */
    public static void init(Context context) {
        // The application context is kept rather than the caller, so the static field does not
        // keep a screen alive.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defaultValue) {
        return prefs(appContext).getString(key, defaultValue);
    }

    public static void setStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background.
        prefs(appContext).edit().putString(key, value).apply();
    }

    public static void setObjectValue(Context context, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Every object reachable from the value must be Serializable, or writing throws and
            // nothing is stored; the error is only printed.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the stored object, or null when the key is absent or cannot be read back
     */
    public static Object getObjectValue(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                // A class that has changed since the value was written, or text that is not valid
                // Base64, makes this fail and return null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
