/*
 * Keeps strings in the app-private SharedPreferences file "zeus_cache" through one shared
 * instance. init must run before any get, put or delete, because preferences stays null until
 * then.
 */
package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache in SharedPreferences, so entries survive a restart; init comes first.
 */
public class ZeusCache {
    private static final ZeusCache instance = new ZeusCache();

    private SharedPreferences preferences;

    public static ZeusCache getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Gives null for a key that was never stored or has since been deleted.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // getString right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
