/*
 * Checks MainActivity's buy button against InAppBilling's purchased set, and its effect on ads in
 * ActivityMain. Purchase state lives in a static set, so it is cleared after each test. Premium is
 * saved under the premium_se preference and read into app_premium when ActivityOpening opens.
 */
package com.gmail.marine.and.shark.se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.android.vending.billing.InAppBilling;

import org.junit.After;
import org.junit.Test;

// アップグレード画面 (MainActivity): 未購入なら広告のまま、購入済みならプレミアムを保存して広告を消す
public class UpgradeTest extends AppTestBase {

	@After
	public void notBought() {
		// The purchased set is static and would otherwise carry over into later tests.
		InAppBilling.setPurchased(ActivityOpening.SKU_PREMIUM, false);
	}

	static int ads(ActivityMain main) {
		// The number of ads is the number of children in the ad container.
		return ((LinearLayout) main.findViewById(R.id.adView)).getChildCount();
	}

	@Test
	public void notBoughtKeepsAdsBoughtSavesPremium() {
		ActivityMain main = open(ActivityMain.class);
		assertEquals(1, ads(main));
		click(main, R.id.btnUpgrade);
		assertEquals(".MainActivity", next(main));

		MainActivity upgrade = open(MainActivity.class);
		// Not bought: a premium_err toast, the screen stays open, nothing is saved and the ad
		// remains.
		click(upgrade, R.id.btnBuy);
		assertEquals(string(R.string.premium_err), toast());
		assertFalse(upgrade.isFinishing());
		assertEquals(0, pref("premium_se"));
		assertEquals(1, ads(open(ActivityMain.class)));

		InAppBilling.setPurchased(ActivityOpening.SKU_PREMIUM, true);
		// Bought: a thanks toast, the screen closes and premium_se becomes 1.
		click(upgrade, R.id.btnBuy);
		assertEquals(string(R.string.premium_thanks), toast());
		assertTrue(upgrade.isFinishing());
		assertEquals(1, pref("premium_se"));

		// Clearing app_premium shows that opening ActivityOpening reloads it from the saved
		// preference; after that, ActivityMain adds no ad.
		app().app_premium = 0;
		open(ActivityOpening.class);
		assertEquals(1, app().app_premium);
		assertEquals(0, ads(open(ActivityMain.class)));
	}

	@Test
	public void closeLeavesWithoutBuying() {
		MainActivity upgrade = open(MainActivity.class);
		// Close leaves premium_se unset.
		click(upgrade, R.id.btnClose);
		assertTrue(upgrade.isFinishing());
		assertEquals(0, pref("premium_se"));
	}
}
