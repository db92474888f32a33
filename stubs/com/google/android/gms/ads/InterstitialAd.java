package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' full-screen ad (no registry here serves it): no ad ever loads, so it never shows. */
public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false in this stub, unlike the real ad once loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
