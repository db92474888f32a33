package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' ad sizes (no registry here serves it). */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
