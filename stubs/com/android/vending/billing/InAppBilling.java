package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play in-app billing (no registry here serves it, and a
 * billing service is not rebuilt). It holds no purchases: every purchase answers
 * not bought. Only a test's own call to setPurchased may mark a SKU as bought.
 */
public class InAppBilling {
	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String sku, boolean purchased);
	}

	private static final Set<String> purchased = new HashSet<String>();

	public InAppBilling(Context context) {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
		listener.onPurchaseFinished(sku, purchased.contains(sku));
	}

	// For tests only.
	public static void setPurchased(String sku, boolean bought) {
		if (bought) purchased.add(sku); else purchased.remove(sku);
	}
}
