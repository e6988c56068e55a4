/*
 * Reads and writes single string values in a private SharedPreferences file that the caller names,
 * and commits each write before returning.
 */
package com.belmerel.tools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in a named SharedPreferences file.
 */
public class PreferenceHelper {

	/**
	 * A key never written reads as "".
	 */
	public static String readPreference(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * A null value removes the key.
	 */
	public static void writePreference(Context context, String file, String key, String value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		if (value == null) {
			edit.remove(key);
		} else {
			edit.putString(key, value);
		}
		// commit() persists synchronously on the calling thread, so the value or its removal is
		// stored by the time this method returns.
		edit.commit();
	}
}
