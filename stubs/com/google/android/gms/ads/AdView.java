package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google Mobile Ads' banner view (no registry here serves it): an empty view that shows no ad. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	// 広告が読み込まれるまでバナーは大きさを持たない (この代わりは広告を読み込まない)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
