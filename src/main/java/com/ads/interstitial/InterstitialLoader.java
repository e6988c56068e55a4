package com.ads.interstitial;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

/**
 * Loads interstitial ads, registers them and shows them once they are received.
 */
public class InterstitialLoader extends AdRegistry
{
	/**
	 * Shows the ad as soon as it arrives, and unregisters it once dismissed or failed; every other
	 * callback is a no-op.
	 */
	private static class ShowOnReceiveListener implements AdListener
	{
		public ShowOnReceiveListener()
		{
			super();
		}
		
		private String listenerName = "ListenerAdMob";
		
		@Override
		public void onDismissScreen(Ad ad)
		{
			ads.remove(ad);
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
		{
			ads.remove(ad);
		}

		@Override
		public void onLeaveApplication(Ad ad)
		{
		}

		@Override
		public void onPresentScreen(Ad ad)
		{
		}

		@Override
		public void onReceiveAd(Ad ad)
		{
			// Only interstitials are shown; any other Ad type that receives an ad is ignored.
			if(ad instanceof InterstitialAd)
			{
				((InterstitialAd) ad).show();
			}
		}
	}
	
	/**
	 * Creates an ad on the given activity with the given id and shows it once received
	 * @param activity the Activity instance where the ad will be shown
	 * @param adId the id of the ad
	 * @return the created ad
	 */
	public static InterstitialAd showInterstitial(Activity activity, String adId)
	{
		InterstitialAd interstitial = new InterstitialAd(activity,adId);

		// Initiate a generic request to load it with an ad
		AdRequest adr = new AdRequest();
		interstitial.loadAd(adr);

		// Registering keeps a static reference to the ad until it is dismissed or fails to load.
		registerAd(interstitial);
		setListener(new ShowOnReceiveListener() , interstitial);
		
		// The returned ad is already loading, and the listener shows it on receipt, so callers
		// need not call show.
		return interstitial;
	}	

}
