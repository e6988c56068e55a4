/*
 * Keeps a level bitmask in a SharedPreferences file named by setPrefsName, where bit n marks level
 * n as reached. getLevel reads the mask once and caches it. setFlag changes one bit and saveLevel
 * writes the mask and the cache together. The isLevel methods and hasLevel read through that
 * cache, so a write made through another instance is not seen here after the first read.
 */
package com.beltaren.ghostinphone.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsBase {

	public final int defaultLevel= 0;
	public final String levelKey = "PREFERENCES_LEVEL";
	/**
	 * Null until the first getLevel; each instance has its own copy.
	 */
	private Integer cachedLevel;
	private String storedValue;

	private String prefsName;

	public SharedPreferences getPrefs(Context context) {
		// prefsName must be set before the first read or write.
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs;
	}

	protected Integer readInt(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		// A missing key reads as 0, meaning no level flags set.
		Integer value = prefs.getInt(key, 0);
		return value;
	}

	protected void writeInt(Context context, String key, Integer value) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		// commit writes synchronously before returning.
		edit.commit();
	}

	/**
	 * Returns whether a level is stored in the passed bitmask value.
	 */
	public static boolean hasFlag(int level, Integer value) {
		// Level 2 gives mask 4; with a value of 6 the result is true, with 3 it is false. A null
		// value throws when unboxed.
		int bitval = flagMask(level);
		boolean res = (bitval & value) != 0;
		return res;
	}
	
    // Set level bits
    public void setFlag(int level, Context context, boolean set)
    {
    	// Reads the current mask through the cache. Setting level 2 on a stored mask of 2 saves 6.
    	Integer storedFlags= getLevel(context);
        if (set)
        {
        	// set flag for level
        	storedFlags |= flagMask(level);
        }
        else
        {
        	// reset flag for level
            int clearMask= clearMask(level);
            // Clearing level 2 from 14 gives 14 & 11 = 10, keeping bits 1 and 3.
            storedFlags &= clearMask;
        }
        // save
        saveLevel(context, storedFlags);
    }

	private static int flagMask(int level) {
		return 1 << level;
	}
	
	/**
	 * The masks cover only bits 0 to 3, and any level other than 1, 2 or 3 gets the mask that
	 * clears bit 0.
	 */
	private static int clearMask(int level)
	{
		int valueMask;
        if (level== 1)
        {
            // 1101
            valueMask= 13;
        }
        else if (level== 2)
        {
            // 1011
            valueMask= 11;
        }
        else if (level== 3)
        {
            // 0111
            valueMask= 7;
        }
        else
        {
            // 1110
            valueMask= 14;
        }
        return valueMask;
	}
	
    public boolean hasLevel(Context context, int level)
    {
        boolean hasLevel= false;
        // Levels outside 0 to 3 match no case and give false.
        switch (level)
        {
            case 0:
                hasLevel= isLevel0(context);
                break;
            case 1:
                hasLevel= isLevel1(context);
                break;
            case 2:
                hasLevel= isLevel2(context);
                break;
            case 3:
                hasLevel = isLevel3(context);
                break;
        }
        return hasLevel;
    }

    private boolean isLevel0(Context context)
    {
        // The bit values 1, 2, 4 and 8 in these four methods equal flagMask for levels 0 to 3.
        int bitval= 1;
        int value= getLevel(context);
        boolean res= (value & bitval) != 0;
        return res;
    }

    private boolean isLevel1(Context context)
    {
        int bitval= 2;
        int value= getLevel(context);
        boolean res= (value & bitval) != 0;
        return res;
    }

    private boolean isLevel2(Context context)
    {
        int bitval= 4;
        int value= getLevel(context);
        boolean res= (value & bitval) != 0;
        return res;
    }

    private boolean isLevel3(Context context)
    {
        int bitval= 8;
        int value= getLevel(context);
        boolean res= (value & bitval) != 0;
        return res;
    }
	
	/******** LEVEL ********/

	public int getLevel(Context context) {
		if (cachedLevel == null) {
			cachedLevel = readInt(context, levelKey);
		}
		return cachedLevel;
	}

	private void saveLevel(Context context, Integer level) {
		// A null level is ignored, leaving both the file and the cache unchanged.
		if (level != null) {
			writeInt(context, levelKey, level);
			cachedLevel = level;
		}
	}
	
	/**
	 * Stored value.
	 */
	public void setStoredValue(String value)
	{
		// Held in memory only and not written to preferences.
		storedValue= value;
	}
	/**
	 * Stored value.
	 */
	public String getStoredValue()
	{
		return storedValue;
	}

	/******** SETTERS/GETTERS *********/

	public String getPrefsName() {
		return prefsName;
	}

	public void setPrefsName(String prefsName) {
		this.prefsName = prefsName;
	}
}
