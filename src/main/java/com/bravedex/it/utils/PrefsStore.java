package com.bravedex.it.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private int mode = Context.MODE_PRIVATE;

    public PrefsStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(Paths.prefsName, mode);
        editor = prefs.edit();
    }

    public void putInt(String key, int val) {
        editor.putInt(key, val);
        editor.commit();
    }

    public void putBoolean(String key, Boolean val) {
        editor.putBoolean(key, val);
        editor.commit();
    }

    public void putString(String key, String val) {
        editor.putString(key, val);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
