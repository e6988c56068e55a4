/*
 * Acquires a full wake lock from PowerManager when keepAwake is true and releases the stored one
 * when false. Each true call creates a new lock that replaces the stored one.
 */
package com.belmerel.tools.wakelock;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
	private static String tag = "WakeLockService";

	static PowerManager powerManager;
	static  PowerManager.WakeLock wakeLock;

	public static void setKeepAwake(Context context, boolean keepAwake) {
		if (keepAwake) {
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, tag);
			wakeLock.acquire();
		} else {
			if (wakeLock != null) wakeLock.release();
		}


	}
}
