/*
 * Wraps one private SharedPreferences file chosen by name. The getters pass straight through with
 * the caller's default. Every write goes through putValue, which picks the typed setter and
 * commits with apply.
 */
package com.example.dell.xiaoyu.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file, named by the caller.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        // MODE_PRIVATE limits the file to this app. The same name always maps to the same file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** Stores value under key with the type it has: boolean, int, long, float, else its text. */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its text, so a Double 1.5 is stored as "1.5" and must be
            // read back with getString.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public void put(String key, boolean value) {
        putValue(key, value);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }
}
