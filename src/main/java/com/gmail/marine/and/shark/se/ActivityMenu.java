/*
 * Base activity that inflates the shared main options menu; subclasses handle item selection.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.view.Menu;

public class ActivityMenu extends Activity {

	// オプションメニューの作成 (選択は継承先の onOptionsItemSelected で処理)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the menu be shown.
		return true;
	}
}
