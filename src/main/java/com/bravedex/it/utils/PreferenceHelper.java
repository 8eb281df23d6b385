/*
 * Wraps the app's private SharedPreferences file named by AppConstants.sharedPrefsName, with
 * getters that default to false, 0 or "" for missing keys. One editor is kept for the object's
 * life, and every put commits at once, synchronously, so writing many keys, as applyPurchase does,
 * costs one disk write per key.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

  private SharedPreferences prefs;
  private SharedPreferences.Editor prefsEditor;
  private Context context;
  private int mode = Context.MODE_PRIVATE;

  public PreferenceHelper(Context context)
  {
    this.context = context;
    prefs = context.getSharedPreferences(AppConstants.sharedPrefsName, mode);
    prefsEditor = prefs.edit();
  }

  public boolean getBoolean(String key)
  {
    return prefs.getBoolean(key, false);
  }


  public int getInt(String key)
  {
    return prefs.getInt(key, 0);
  }


  public String getString(String key)
  {
    return prefs.getString(key, "");
  }


  /**
   * commit() blocks until the write finishes, so the value is stored by the time this returns.
   */
  public void putBoolean(String key, Boolean value)
  {
    prefsEditor.putBoolean(key, value);
    prefsEditor.commit();
  }

  public void putInt(String key, int value)
  {
    prefsEditor.putInt(key, value);
    prefsEditor.commit();
  }


  public void putString(String key, String value)
  {
    prefsEditor.putString(key, value);
    prefsEditor.commit();
  }

}
