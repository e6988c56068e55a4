/*
 * PrefsBase subclass that only adds a created-time key name.
 */
package com.beltaren.ghostinphone.core;

public class GeneralPrefs extends PrefsBase {

	public final String createdTimeKey = "PREFERENCES_CREATED_TIME"; 
	
	public GeneralPrefs() {
	}

}
