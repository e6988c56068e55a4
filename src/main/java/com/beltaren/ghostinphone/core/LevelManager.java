/*
 * Singleton that reads and raises the player's level. The level is stored as a bitmask of flags in
 * the "general_ghost" preferences, through a GeneralPrefs instance that is made on first use.
 */
package com.beltaren.ghostinphone.core;

import android.content.Context;

public class LevelManager {

	private static LevelManager instance;

	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}
		return instance;
	}

	private GeneralPrefs prefs;

	/**
	 * Checks flags from the highest down, so the result is the highest set level: mask 6 (bits 1
	 * and 2) gives 2. Bit 0 is never checked; no higher bit gives 0.
	 */
	public int getLevel(Context context) {
		int level;
		boolean gotIt = getPrefs().hasLevel(context, 3);
		if (gotIt)
			level = 3;
		else {
			gotIt = getPrefs().hasLevel(context, 2);
			if (gotIt)
				level = 2;
			else {
				gotIt = getPrefs().hasLevel(context, 1);
				if (gotIt)
					level = 1;
				else
					level = 0;
			}
		}
		return level;
	}
	
	public void setLevel(Context context, int level)
	{
		// set level flag
		getPrefs().setFlag(level, context, true);
	}

	private PrefsBase getPrefs() {
		if (prefs == null) {
			prefs = new GeneralPrefs();
			// The name must be set before any read, because PrefsBase opens the preferences file
			// by it.
			prefs.setPrefsName("general_ghost");
		}
		return prefs;
	}
}
