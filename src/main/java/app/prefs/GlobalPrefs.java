/*
 * Static helpers over the private SharedPreferences file global_preference of the application
 * context. Writes use apply(), so the in-memory value changes at once and the disk write happens
 * in the background. For a missing key the getters return false, 0, 0 or an empty string, which
 * cannot be told apart from a stored value equal to that default.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.photoview.base.CustomApplication;

public class GlobalPrefs {
  public static SharedPreferences getPrefs() {
    return CustomApplication.getApp().getSharedPreferences("global_preference", Context.MODE_PRIVATE);
  }

  public static void putInt(String key, int val) {
    getPrefs().edit().putInt(key, val).apply();
  }

  public static void putLong(String key, long val) {
    getPrefs().edit().putLong(key, val).apply();
  }

  public static void putString(String key, String val) {
    getPrefs().edit().putString(key, val).apply();
  }

  public static void putBoolean(String key, boolean val) {
    getPrefs().edit().putBoolean(key, val).apply();
  }

  public static boolean getBoolean(String key) {
    return getPrefs().getBoolean(key, false);
  }

  public static int getInt(String key) {
    return getPrefs().getInt(key, 0);
  }

  public static long getLong(String key) {
    return getPrefs().getLong(key, 0);
  }

  public static String getString(String key) {
    return getPrefs().getString(key, "");
  }
}
