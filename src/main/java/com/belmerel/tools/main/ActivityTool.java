/*
 * Base Activity that, on create and on resume, records itself as the static instance and makes a
 * new Handler. While resumed it holds a full wake lock through WakeLockHelper, which onPause
 * releases. postToMainThread posts through the latest Handler and drops the runnable if no
 * ActivityTool has been created yet.
 */
package com.belmerel.tools.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.belmerel.tools.wakelock.WakeLockHelper;

public class ActivityTool extends Activity{
	
	
		
	public static Handler handler;
	private static String tag = "ActivityUtility";
	
	public static String EXTRA_PARAM1 = "param1";
	public static String EXTRA_PARAM2 = "param2";
	public static String EXTRA_PARAM3 = "param3";
	public static String EXTRA_PARAM4 = "param4";
	public static String EXTRA_PARAM5 = "param5";

	
	private static  ActivityTool instance;
	private static int  pendingRequest = -1;
	private static int  pendingResult = -1;

	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() { 
		super.onResume();
		init();
		WakeLockHelper.setKeepAwake(this, true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		WakeLockHelper.setKeepAwake(this, false);
	}
	
	private void init() {
		instance = this;
		// Created inside lifecycle callbacks, which run on the main thread, so the Handler is
		// bound to the main looper.
		handler  = new Handler();
	}

	


	
	//********* GUI *********
	public static void postToMainThread(Runnable runnable) {
		if (handler != null) handler.post(runnable);
	}

}
