package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad sizes (no registry here serves it). */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
