/*
 * Shared base for the screen tests: each test starts with the app database file removed, then
 * drives real activities through Robolectric and reads the same SQLite file directly. The helpers
 * cover int preferences on the GlobalInfo application, clicks followed by draining the main
 * looper, and reading the next started activity, the latest toast and the latest dialog.
 */
package com.gmail.marine.and.shark.se;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.gmail.marine.and.shark.cm.ComFile;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// テストの共通部分: データベースなしで始め、アプリと同じ道で画面を開く
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Relative path to the app's master.db; query and exec open this same file.
	 */
	static final String DB = "data/data/com.gmail.marine.and.shark.se/databases/master.db";

	@Before
	public void noDatabase() {
		// Deleting before each test and recreating the parent directory lets screens start without
		// tables and lets openOrCreateDatabase succeed.
		new File(DB).delete();
		new File(DB).getParentFile().mkdirs();
	}

	GlobalInfo app() {
		// The test application is GlobalInfo, whose fields, such as app_mode, the tests read and
		// set.
		return (GlobalInfo) RuntimeEnvironment.getApplication();
	}

	void pref(String key, int value) {
		ComFile.SavePrefValue(app(), key, value);
	}

	int pref(String key) {
		return ComFile.GetIntSharedPrefValue(app(), key);
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Handlers posted by the click run before the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 次に開かれる画面のクラス名 (なければ null)
	static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Gives a short class name such as .ActivityMain, or the action for an intent with no
		// component, such as the share chooser.
		return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Returns rows as comma-joined columns, each row ending in ';'; an empty table gives an empty
	 * string.
	 */
	static String query(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB, null);
		Cursor c = db.rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : ",").append(c.getString(i));
			sb.append(";");
		}
		c.close();
		db.close();
		return sb.toString();
	}

	static void exec(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB, null);
		db.execSQL(sql);
		db.close();
	}
}
