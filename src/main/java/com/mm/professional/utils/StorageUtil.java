package com.mm.professional.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store: one SharedPreferences file, with lists and objects kept as Gson JSON.
 * Callers use the results without null checks, so every getter answers something usable for a
 * missing key: "", 0, false, an empty list that may be changed, or an empty object.
 */
public class StorageUtil {

    private static final String PREFERENCES = "professional_store";

    private static StorageUtil instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private StorageUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The one store of the running application. A new application (as each Robolectric test
     * makes) gets a new store, so no store outlives the context it reads from.
     */
    public static synchronized StorageUtil getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new StorageUtil(application);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The stored list, or a new empty one; either way a fresh list that the caller may change. */
    public ArrayList<String> getListString(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
    }

    /** Stores the list as it is, null elements included (the parallel favourite lists keep them). */
    public void putListString(String key, List<String> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * The stored object, or an empty one (all fields unset) when nothing is stored, so that
     * callers may ask it for its name at once; an empty favourite slot answers getName() == null.
     */
    public <T> T getObject(String key, Class<T> type) {
        return gson.fromJson(preferences.getString(key, "{}"), type);
    }

    /** Stores the object; null clears the key. */
    public void putObject(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }
}
