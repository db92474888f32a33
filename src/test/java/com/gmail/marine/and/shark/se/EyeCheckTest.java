/*
 * Drives the eye test screen one answer at a time and checks the level shown, the final result
 * text, saving into EYECHECK_REC, and navigation. Answers are derived from the activity's
 * cur_number field, so the tests never read the displayed symbol.
 */
package com.gmail.marine.and.shark.se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

// 視力検査画面 (ActivityEyeCheck)
public class EyeCheckTest extends AppTestBase {
	/**
	 * The order matters: cur_number indexes this array to find the correct arrow.
	 */
	static final int[] ARROWS = {R.id.btnArrowLeft, R.id.btnArrowRight, R.id.btnArrowTop, R.id.btnArrowBottom};

	static void answer(ActivityEyeCheck eye, boolean right) {
		// A right answer picks ARROWS[cur_number] and a wrong one picks the next entry; for
		// example, cur_number 3 answered wrong wraps to index 0, the left arrow.
		click(eye, ARROWS[(eye.cur_number + (right ? 0 : 1)) % 4]);
	}

	static String top(ActivityEyeCheck eye) {
		return ((TextView) eye.findViewById(R.id.txtTop)).getText().toString();
	}

	static String result(ActivityEyeCheck eye) {
		return ((TextView) eye.findViewById(R.id.text_main)).getText().toString();
	}

	@Test
	public void twoRightStepUpTwoWrongEndAtLastPassedLevel() {
		ActivityEyeCheck eye = open(ActivityEyeCheck.class);
		click(eye, R.id.btnStart);
		assertEquals(View.VISIBLE, eye.findViewById(R.id.image_view).getVisibility());
		assertFalse(eye.findViewById(R.id.btnStart).isEnabled());
		assertEquals("0.04", top(eye));

		// One right answer keeps the level; a second steps it from 0.04 to 0.06.
		answer(eye, true);
		assertEquals("0.04", top(eye));
		answer(eye, true);
		assertEquals("0.06", top(eye));
		// A wrong answer keeps the level and changes the heading; a second wrong answer ends the
		// test at the last passed level, 0.04.
		answer(eye, false);
		assertEquals("Right eye 0.06", top(eye));
		answer(eye, false);
		assertTrue(result(eye).contains(string(R.string.eyesight) + ":0.04\n"));
		assertEquals(View.VISIBLE, eye.findViewById(R.id.llSave).getVisibility());
		assertTrue(eye.findViewById(R.id.btnStart).isEnabled());
	}

	@Test
	public void noAnswerAtFirstLevelIsUnderAndAllRightIsOne() {
		ActivityEyeCheck eye = open(ActivityEyeCheck.class);
		click(eye, R.id.btnStart);
		answer(eye, true);
		click(eye, R.id.btnNoAnswer);
		// Failing the first level reports "0.04 or under".
		assertTrue(result(eye).contains(":0.04 or under\n"));

		click(eye, R.id.btnStart);
		// Twenty-six right answers, two per level, pass every level up to 1.0.
		for (int i = 0; i < 26; i++) answer(eye, true);
		assertTrue(result(eye).contains(":1.0\n"));
	}

	@Test
	public void resultIsSavedIntoTodaysRow() {
		ActivityEyeCheck eye = open(ActivityEyeCheck.class);
		click(eye, R.id.btnStart);
		// The "0.04 or under" result is saved as the right eye; left and both stay empty.
		click(eye, R.id.btnNoAnswer);
		click(eye, R.id.btnRight);
		assertEquals(string(R.string.save_msg), toast());
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today + ",0.04 or under,,;", query("SELECT regtime, right_eye, left_eye, both_eyes FROM EYECHECK_REC"));

		// The second run passes 0.04 and then gives no answer, so left and both get 0.04; the same
		// day's row is updated, not duplicated.
		click(eye, R.id.btnStart);
		answer(eye, true);
		answer(eye, true);
		click(eye, R.id.btnNoAnswer);
		click(eye, R.id.btnLeft);
		click(eye, R.id.btnBoth);
		assertEquals("0.04 or under,0.04,0.04;", query("SELECT right_eye, left_eye, both_eyes FROM EYECHECK_REC"));
	}

	@Test
	public void menuAndTabsOpenEachScreen() {
		// Starts in eye-test mode; the training menu item resets app_mode to 0.
		app().app_mode = 1;
		ActivityEyeCheck eye = open(ActivityEyeCheck.class);
		click(eye, R.id.btnMenu);
		// Four options: record, help, back and training.
		assertEquals(4, shadowOf(eye).getOptionsMenu().size());
		shadowOf(eye).clickMenuItem(R.id.menu_record);
		assertEquals(".ActivityRecordEyeCheck", next(eye));
		click(eye, R.id.btnRecordEyeCheck);
		assertEquals(".ActivityRecordEyeCheck", next(eye));
		shadowOf(eye).clickMenuItem(R.id.menu_help);
		assertEquals(".ActivityHelp", next(eye));
		click(eye, R.id.btnHelpEyeCheck);
		assertEquals(".ActivityHelp", next(eye));
		shadowOf(eye).clickMenuItem(R.id.menu_back);
		assertTrue(eye.isFinishing());

		eye = open(ActivityEyeCheck.class);
		shadowOf(eye).clickMenuItem(R.id.menu_training);
		assertEquals(".ActivityMain", next(eye));
		assertEquals(0, (int) app().app_mode);
		assertTrue(eye.isFinishing());
		eye = open(ActivityEyeCheck.class);
		click(eye, R.id.btnExit);
		assertTrue(eye.isFinishing());
	}
}
