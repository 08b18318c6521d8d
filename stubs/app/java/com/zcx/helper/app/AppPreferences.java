// Replacement of the unavailable helper library com.zcx.helper, written from the app's calls.
package com.zcx.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file named name, opened from AppApplication.INSTANCE.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(String name) {
        preferences = AppApplication.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
