package com.beltaren.ghostinphone.whisper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
	
	private final static int ALARM_ID = 1;
    public static void schedule(Context context, long initialDelay) {
        // set alarm, repeating every hour
        long intervalMillis= AlarmManager.INTERVAL_HOUR;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = buildPendingIntent(context);
        // With RTC the second argument is an absolute wall-clock time, so the first alarm is due
        // initialDelay from now. RTC alarms do not wake the device.
        am.setInexactRepeating(AlarmManager.RTC,System.currentTimeMillis() + initialDelay, intervalMillis, pendingIntent);
    }

    public static void cancel(Context context)
	{
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	final PendingIntent pendingIntent = buildPendingIntent(context);
		am.cancel(pendingIntent);
	}

	private static PendingIntent buildPendingIntent(Context context) {
		Intent intent= new Intent("com.beltaren.ghostinphone.ACTION_ALARM");
        // schedule and cancel build this with the same action and request code, so cancel
        // matches and cancels the alarm set by schedule.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
}
