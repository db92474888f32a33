/*
 * Drives the opening screen and the training screen. Timer behaviour is checked by advancing the
 * main looper's clock. The interval setting is an index that ActivityMain reads from preferences
 * when it opens, and the expected times show each step is 30 seconds: index 3 is 90 s and index 6
 * is 180000 ms.
 */
package com.gmail.marine.and.shark.se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

// 起動画面とトレーニング画面 (ActivityOpening, ActivityMain)
public class TrainingTest extends AppTestBase {

	@Test
	public void openingButtonsOpenTrainingAndEyeTest() {
		ActivityOpening opening = open(ActivityOpening.class);
		// Training sets app_mode to 0 and finishes the opening screen; the eye test button sets it
		// to 1.
		click(opening, R.id.btnTraining);
		assertEquals(".ActivityMain", next(opening));
		assertTrue(opening.isFinishing());
		assertEquals(0, (int) app().app_mode);

		opening = open(ActivityOpening.class);
		click(opening, R.id.btnEyeCheck);
		assertEquals(".ActivityEyeCheck", next(opening));
		assertEquals(1, (int) app().app_mode);
	}

	@Test
	public void pickedPictureIsShownSavedAndRestored() {
		ActivityMain main = open(ActivityMain.class);
		Gallery gallery = main.findViewById(R.id.gallery);
		View image = main.findViewById(R.id.image_view);
		click(main, R.id.btnSelect);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(View.GONE, image.getVisibility());
		// The gallery offers 12 pictures.
		assertEquals(12, gallery.getAdapter().getCount());

		// Choosing index 5 hides the gallery and saves the index, and a new ActivityMain restores
		// it.
		gallery.performItemClick(null, 5, 5);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.INVISIBLE, gallery.getVisibility());
		assertEquals(5, pref(Define.KEY_VIEW_IMAGE));
		assertEquals(5, (int) open(ActivityMain.class).view_image_idx);
	}

	@Test
	public void tapOnPictureTogglesHint() {
		ActivityMain main = open(ActivityMain.class);
		click(main, R.id.image_view);
		assertTrue(main.popupWindow.isShowing());
		click(main, R.id.image_view);
		assertFalse(main.popupWindow.isShowing());
	}

	@Test
	public void timerRunsStopsAndRecords() {
		// Trial mode is on with interval index 3, which is 90 seconds.
		pref(Define.KEY_VIEW_TRIAL_MODE, 1);
		pref(Define.KEY_VIEW_INTERVAL_IDX, 3);
		ActivityMain main = open(ActivityMain.class);
		Button start = main.findViewById(R.id.btnStart);

		click(main, R.id.btnStart);
		assertEquals(string(R.string.stop), start.getText().toString());
		click(main, R.id.btnStart);
		assertEquals(string(R.string.start), start.getText().toString());
		// Stopping early shows stop_msg; even two more minutes of idling record nothing.
		assertEquals(string(R.string.stop_msg), toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("", query("SELECT * FROM EXAM_REC"));

		click(main, R.id.btnStart);
		// Waiting the full 90 seconds stops the timer on its own and stores index 3 with 90
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		assertEquals(string(R.string.start), start.getText().toString());
		assertEquals("3,90;", query("SELECT interval_idx, interval_time FROM EXAM_REC"));
		assertTrue(dialogMessage().startsWith("1 min 30 sec passed."));
	}

	@Test
	public void timerNeedsRepeatAndIntervalAndFormatsTime() {
		ActivityMain main = open(ActivityMain.class);
		click(main, R.id.btnStart);
		// Without trial mode, start only shows setting_msg.
		assertEquals(string(R.string.setting_msg), dialogMessage());

		pref(Define.KEY_VIEW_TRIAL_MODE, 1);
		main = open(ActivityMain.class);
		click(main, R.id.btnStart);
		// With trial mode on but interval index 0, start shows settingtime_msg_ and the timer does
		// not start.
		assertEquals(string(R.string.settingtime_msg_), dialogMessage());
		assertEquals(string(R.string.start), ((Button) main.findViewById(R.id.btnStart)).getText().toString());

		String[] expected = {"30 sec passed.", "1 min passed."};
		for (int idx = 1; idx <= 2; idx++) {
			pref(Define.KEY_VIEW_INTERVAL_IDX, idx);
			main = open(ActivityMain.class);
			click(main, R.id.btnStart);
			// Index 1 runs 30 s and index 2 runs 60 s, reported as "30 sec" and "1 min".
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30L * idx));
			assertTrue(dialogMessage(), dialogMessage().startsWith(expected[idx - 1]));
		}
	}

	@Test
	public void shareWritesPictureAndOpensChooser() {
		ActivityMain main = open(ActivityMain.class);
		click(main, R.id.btnShare);
		String file = Define.SD_DIR + main.getPackageName() + "/files/" + Define.SHARE_FILE;
		assertTrue(new File(file).length() > 0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("file://" + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void menuAndTabsOpenEachScreen() {
		ActivityMain main = open(ActivityMain.class);
		click(main, R.id.btnMenu);
		// Seven options; five of them match a tab button below.
		assertEquals(7, shadowOf(main).getOptionsMenu().size());

		int[] items = {R.id.menuitem1, R.id.menuitem3, R.id.menuitemhelp, R.id.menuitem7, R.id.menuitem4};
		int[] tabs = {R.id.btnSetting, R.id.btnRecordMain, R.id.btnHelp, R.id.btnUpgrade, R.id.btnShare};
		// The share intent has no component, so next() returns the chooser action.
		String[] screens = {".ActivitySetting", ".ActivityRecord", ".ActivityHelp", ".MainActivity", Intent.ACTION_CHOOSER};
		for (int i = 0; i < items.length; i++) {
			assertTrue(shadowOf(main).clickMenuItem(items[i]));
			assertEquals(screens[i], next(main));
			click(main, tabs[i]);
			assertEquals(screens[i], next(main));
		}
		// In mode 1 the record tab opens the eye-test record list; the mode is then reset so the
		// next step shows menuitem2 setting it to 1.
		app().app_mode = 1;
		click(main, R.id.btnRecordMain);
		assertEquals(".ActivityRecordEyeCheck", next(main));
		app().app_mode = 0;

		shadowOf(main).clickMenuItem(R.id.menuitem2);
		assertEquals(".ActivityEyeCheck", next(main));
		assertEquals(1, (int) app().app_mode);
		assertTrue(main.isFinishing());

		main = open(ActivityMain.class);
		shadowOf(main).clickMenuItem(R.id.menuitem5);
		assertTrue(main.isFinishing());
		main = open(ActivityMain.class);
		click(main, R.id.btnClose);
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsAreReadAgainOnReturn() {
		ActivityMain main = open(ActivityMain.class);
		click(main, R.id.btnSetting);
		Intent setting = shadowOf(main).getNextStartedActivity();
		pref(Define.KEY_VIEW_INTERVAL_IDX, 6);
		// Returning from settings rereads the interval: index 6 becomes 180000 ms.
		shadowOf(main).receiveResult(setting, Activity.RESULT_OK, null);
		assertEquals(180000, (int) main.view_interval);
	}

	@Test
	public void secondBackPressCloses() {
		for (Class<? extends Activity> cls : Arrays.asList(ActivityMain.class, ActivityEyeCheck.class)) {
			Activity activity = open(cls);
			// The first back only warns; the second finishes the activity.
			back(activity);
			assertEquals(string(R.string.back_msg), toast());
			assertFalse(activity.isFinishing());
			back(activity);
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void adBannerLeavesButtonsOnScreen() {
		int[][] ids = {{R.id.btnStart, R.id.btnClose}, {R.id.btnStart, R.id.btnArrowTop, R.id.btnArrowBottom}};
		List<Class<? extends Activity>> screens = Arrays.asList(ActivityMain.class, ActivityEyeCheck.class);
		for (int i = 0; i < 2; i++) {
			Activity activity = open(screens.get(i));
			View decor = activity.getWindow().getDecorView();
			// Lays the window out at 480x800 to check that the ad area takes no height and that
			// each listed button ends within the screen.
			decor.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			assertEquals(0, activity.findViewById(R.id.adView).getHeight());
			for (int id : ids[i]) {
				int[] xy = new int[2];
				activity.findViewById(id).getLocationInWindow(xy);
				assertTrue(xy[1] + activity.findViewById(id).getHeight() <= 800);
			}
		}
	}

	static void back(Activity activity) {
		// Both down and up are sent, then the looper is drained so the toast and the finish take
		// effect.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
