/*
 * Opens the launcher activity the way a launcher would, then prints its title, its class name and
 * the text of each child of the first screen's root layout. It asserts nothing, so it fails only
 * if an exception is thrown.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// アプリの起動: ランチャーと同じく MAIN/LAUNCHER のアクティビティを開き、最初の画面のボタンを表示する
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The manifest's MAIN/LAUNCHER entry supplies this intent, and its component names the
		// activity class to build.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// The first child of the content frame is the layout root; each of its children is cast to
		// TextView, so a child that is not a TextView would throw.
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println(activity.getTitle() + ": " + activity.getLocalClassName());
		for (int i = 0; i < screen.getChildCount(); i++) {
			System.out.println("[" + ((TextView) screen.getChildAt(i)).getText() + "]");
		}
	}
}
