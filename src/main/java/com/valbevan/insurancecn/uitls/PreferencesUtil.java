/*
 * Wraps SharedPreferences so that each call names the preferences file as well as the key.
 * getInstance builds a new object every time, holding only the application context, so instances
 * are interchangeable. Setters use apply, which updates the in-memory values at once and writes to
 * disk in the background, so a read right after a set sees the new value.
 */
package com.valbevan.insurancecn.uitls;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    private final Context context;

    private PreferencesUtil(Context context) {
        // Keeping the application context rather than the caller's avoids holding an Activity.
        this.context = context.getApplicationContext();
    }

    public static PreferencesUtil getInstance(Context context) {
        return new PreferencesUtil(context);
    }

    private SharedPreferences sp(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public void setStringValue(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public void setBooleanValue(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String name, String key, long defValue) {
        return sp(name).getLong(key, defValue);
    }

    public void setLongValue(String name, String key, long value) {
        sp(name).edit().putLong(key, value).apply();
    }
}
