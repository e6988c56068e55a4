package com.beltaren.ghostinphone.core;

import android.app.Activity;

import com.ads.interstitial.InterstitialLoader;
import com.belmerel.tools.throttle.Throttle;

public class AdHelper {
	// Throttle with a 10 second period, created on the first call.
	public static Throttle adTimer;
	
	/**
	 * The first call only creates the throttle and never shows an ad. Later calls show one only
	 * when tryAcquire returns true.
	 */
	public static void showAd(Activity mainActivity)
	{
		boolean showAd= false;
		if (adTimer== null)
		{
			// first call only creates the throttle
			adTimer= new Throttle(10 * 1000L);
		}
		else
		{
			showAd= adTimer.tryAcquire();
		}
		if (showAd)
		{
			InterstitialLoader.showInterstitial(mainActivity, "AD_UNIT_ID_PLACEHOLDER");
		}
	}

}
