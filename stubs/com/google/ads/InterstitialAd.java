/*
 * Stand-in for the ad service's interstitial (the ad service is not rebuilt here): loading an ad
 * hands it straight to the listener, and showing it writes one log line and opens nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private final String adUnitId;
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId + " on "
				+ activity.getClass().getSimpleName());
	}
}
