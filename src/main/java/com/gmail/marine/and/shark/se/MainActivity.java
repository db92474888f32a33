/*
 * Upgrade screen that starts the billing purchase of the premium item and, on success, stores the
 * premium flag both in shared application state and in preferences before closing.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.InAppBilling;
import com.gmail.marine.and.shark.cm.ComFile;
import com.gmail.marine.and.shark.cm.ComUtil;

// アップグレード画面 (広告なしのプレミアムを購入する)
public class MainActivity extends Activity {
	GlobalInfo globalInfo;
	InAppBilling mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade);
		// The cast assumes the application class is GlobalInfo; the listener writes the flag
		// through this reference.
		globalInfo = (GlobalInfo) getApplication();
		mHelper = new InAppBilling(this);
	}

	// アップグレードボタンを押す(購入開始)
	public void ClickUpgrade(View view) {
		// The SKU and request code come from ActivityOpening, so both screens use the same values.
		mHelper.launchPurchaseFlow(this, ActivityOpening.SKU_PREMIUM, ActivityOpening.RC_REQUEST, mPurchaseFinishedListener);
	}

	// 購入結果
	InAppBilling.OnPurchaseFinishedListener mPurchaseFinishedListener = new InAppBilling.OnPurchaseFinishedListener() {
		public void onPurchaseFinished(String sku, boolean purchased) {
			// On failure only the error toast shows, and the screen stays open for another try.
			if (!purchased) {
				ComUtil.ShowToast(MainActivity.this, getString(R.string.premium_err));
				return;
			}
			// プレミアムを保存 (ActivityOpening.loadData が読む)
			globalInfo.app_premium = 1;
			ComFile.SavePrefValue(getApplicationContext(), "premium_se", 1);
			ComUtil.ShowToast(MainActivity.this, getString(R.string.premium_thanks));
			// Closes the screen only after a successful purchase is recorded.
			finish();
		}
	};

	// 閉じるボタンを押す
	public void ClickClose(View view) {
		finish();
	}
}
