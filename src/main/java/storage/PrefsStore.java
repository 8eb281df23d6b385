/*
 * Reads and writes private SharedPreferences under the file named Paths.prefsName. It offers two
 * styles: methods that take a Context and open the preferences on every call, and methods that use
 * the prefs and editor cached by the Context constructor. Every write uses commit, so each one is
 * written synchronously before returning.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravedex.it.utils.Paths;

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

    /**
     * This constructor leaves prefs and editor null, so only the methods that take a Context work
     * on an instance made this way.
     */
    public PrefsStore() {
    }

    public void putLong(Context context, String key, long val) {
        context.getSharedPreferences(Paths.prefsName, mode).edit().putLong(key, val).commit();
    }

    public void putBoolean(Context context, String key, Boolean val) {
        context.getSharedPreferences(Paths.prefsName, mode).edit().putBoolean(key, val).commit();
    }

    /**
     * Missing keys read as 0 for long and int values, false for booleans and "" for strings.
     */
    public long getLong(Context context, String key) {
        return context.getSharedPreferences(Paths.prefsName, mode).getLong(key, 0);
    }

    public boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(Paths.prefsName, mode).getBoolean(key, false);
    }

    /**
     * The cached editor is reused across calls. Each put commits straight away, so values are
     * never batched between calls.
     */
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
