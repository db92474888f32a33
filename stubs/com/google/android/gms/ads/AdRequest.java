package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad request (no registry here serves it). */
public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
