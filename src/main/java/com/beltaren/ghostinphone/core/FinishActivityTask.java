/*
 * Runnable that finishes the given Activity when run, so a finish can be posted with a delay.
 */
package com.beltaren.ghostinphone.core;

import android.app.Activity;

public class FinishActivityTask implements Runnable {
	Activity activity;
	public FinishActivityTask(Activity activity)
	{
		this.activity= activity;
	}
	@Override
	public void run() {
		activity.finish();
	}
}
