/*
 * Checks the settings screen, both record lists and the help screen. Records are seeded with exec
 * before a screen opens. checkListAndDelete compares each list row, deletes one record through the
 * long-press dialog, and confirms that the database and the list agree.
 */
package com.gmail.marine.and.shark.se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// 設定・記録・ヘルプ画面
public class ScreensTest extends AppTestBase {

	@Test
	public void settingsShowSavedValuesOkSavesCloseDoesNot() {
		// Index 4 with trial mode on must show as the spinner position and a checked box.
		pref(Define.KEY_VIEW_INTERVAL_IDX, 4);
		pref(Define.KEY_VIEW_TRIAL_MODE, 1);
		ActivitySetting setting = open(ActivitySetting.class);
		Spinner spinner = setting.findViewById(R.id.spn_time_interval);
		CheckBox check = setting.findViewById(R.id.chk_time_interval);
		assertEquals(4, spinner.getSelectedItemPosition());
		// Index 4 shows as "2 min", out of 21 choices.
		assertEquals("2 min", spinner.getSelectedItem());
		assertEquals(21, spinner.getCount());
		assertTrue(check.isChecked());

		spinner.setSelection(7);
		check.setChecked(false);
		// Close finishes without saving the changed selection or checkbox.
		click(setting, R.id.btnClose);
		assertTrue(setting.isFinishing());
		assertEquals(4, pref(Define.KEY_VIEW_INTERVAL_IDX));
		assertEquals(1, pref(Define.KEY_VIEW_TRIAL_MODE));

		setting = open(ActivitySetting.class);
		spinner = setting.findViewById(R.id.spn_time_interval);
		check = setting.findViewById(R.id.chk_time_interval);
		spinner.setSelection(7);
		check.setChecked(false);
		// OK saves the spinner index, and the checkbox as 1 or 0.
		click(setting, R.id.btnOK);
		assertTrue(setting.isFinishing());
		assertEquals(7, pref(Define.KEY_VIEW_INTERVAL_IDX));
		assertEquals(0, pref(Define.KEY_VIEW_TRIAL_MODE));
	}

	@Test
	public void trainingRecordsListAndDelete() {
		exec("CREATE TABLE EXAM_REC" + Define.DB_FIELD_MEMBER);
		exec("INSERT INTO EXAM_REC VALUES (1, '2026/12/01 10:00:00', 1, '30'), (2, '2026/12/02 10:00:00', 2, '60')");
		ActivityRecord record = open(ActivityRecord.class);
		// Row 0 is the header; the training time is shown with " sec " appended.
		checkListAndDelete(record, "EXAM_REC", "1,2026/12/01 10:00:00,1,30;", new String[] {
				"Date||Training time", "2026/12/01 10:00:00|1|30 sec ", "2026/12/02 10:00:00|2|60 sec "});
	}

	@Test
	public void eyeTestRecordsListAndDelete() {
		exec("CREATE TABLE EYECHECK_REC" + Define.DB_FIELD_MEMBER_EYECHECK);
		// The second record has empty left and both values, which show as blank cells.
		exec("INSERT INTO EYECHECK_REC VALUES (1, '2026/12/01', '0.5', '0.6', '0.7'), (2, '2026/12/02', '0.9', '', '')");
		ActivityRecordEyeCheck record = open(ActivityRecordEyeCheck.class);
		checkListAndDelete(record, "EYECHECK_REC", "1,2026/12/01,0.5,0.6,0.7;", new String[] {
				"Date|Right|Left|Both", "2026/12/01|0.5|0.6|0.7", "2026/12/02|0.9||"});
	}

	// 見出しと一行ずつの表示、長押しで削除 (キャンセルでは残る)
	void checkListAndDelete(Activity record, String table, String kept, String[] rows) {
		ListView list = record.findViewById(R.id.listView1);
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) assertEquals(rows[i], rowText(list, i));

		// Position 2 is the second record, because position 0 is the header.
		longPress(list, 2);
		// Item 1 cancels, leaving the database and all three rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(string(R.string.CancelStr), toast());
		assertEquals(3, list.getAdapter().getCount());

		longPress(list, 2);
		// Item 0 deletes the record, so only the first record stays in the table and in the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(string(R.string.delete_msg), toast());
		assertEquals(kept, query("SELECT * FROM " + table));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(rows[1], rowText(list, 1));

		click(record, R.id.btnClose);
		assertTrue(record.isFinishing());
	}

	static void longPress(ListView list, int position) {
		// Uses the child view at that index, which equals the adapter position while the list is
		// scrolled to the top.
		list.showContextMenuForChild(list.getChildAt(position));
	}

	static String rowText(ListView list, int position) {
		// Builds a fresh row view from the adapter and joins its TextView children with '|'.
		android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) sb.append(i == 0 ? "" : "|").append(((TextView) row.getChildAt(i)).getText());
		return sb.toString();
	}

	@Test
	public void helpShowsTextAndCloses() {
		ActivityHelp help = open(ActivityHelp.class);
		assertEquals(string(R.string.help_msg), ((TextView) help.findViewById(R.id.txtHelp)).getText().toString());
		assertFalse(help.isFinishing());
		click(help, R.id.btnClose);
		assertTrue(help.isFinishing());
	}
}
