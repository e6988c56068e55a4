package com.ads.interstitial;

import com.google.ads.Ad;
import com.google.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps registered Ad objects referenced in a static list and lets a listener be set on them.
 */
public class AdRegistry
{
	/**
	 * Static, so ads added here stay reachable as long as they remain in the list.
	 */
	public static List<Ad> ads;
	
	public static void setListener(AdListener listener, Ad ad)
	{
		ad.setAdListener(listener);
	}
	
	/**
	 * Registers the Ad
	 * @param ad the ad to be registered
	 */
	protected static void registerAd(Ad ad)
	{
		// Keep a reference to the Ad
		if(ads == null)
		{
			// Created lazily on the first registration, so the list is null until then.
			ads = new ArrayList<Ad>();
		}	
		
		ads.add(ad);
	}
}
