// Stand-in for the ad service's SDK (not the real one): it serves no ad. See README.
package com.google.ads;

import android.app.Activity;

/**
 * Loading asks no server and receives nothing, so no listener is ever called.
 */
public class InterstitialAd implements Ad {

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	@Override
	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Shows nothing, unlike the SDK, which displays a loaded ad.
	 */
	public void show() {
	}
}
