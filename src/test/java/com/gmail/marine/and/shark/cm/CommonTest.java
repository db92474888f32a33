/*
 * Exercises the shared cm helpers through their public static calls, using real files, a real
 * SQLite file, Robolectric dialogs and a local socket. Each test works under the TemporaryFolder
 * root, so no file outlives a test. ComSdLog's log directory is static, so that test resets it in
 * a finally block. The dialog and list tests use ActivityHelp only as a host activity. The
 * download test runs a two-response HTTP server on its own thread and joins it before closing the
 * socket.
 */
package com.gmail.marine.and.shark.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.gmail.marine.and.shark.se.ActivityHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

// 共通部品 (cm) のうち他のコードが呼ぶもの
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards; every path below is
	 * built from its root.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingFileWritesOverwritesAndReads() throws Exception {
		String file = tmp.getRoot() + "/setting.txt";
		// A missing file reads as an empty string rather than throwing.
		assertEquals("", ComFile.readFromSettingFile(file, "A"));
		assertTrue(ComFile.WriteToSettingFile(file, "A", "1"));
		assertTrue(ComFile.WriteToSettingFile(file, "B", "2"));
		// Rewriting key A replaces its value in place: the final line list still has A first, so a
		// rewrite is not appended as a new line.
		assertTrue(ComFile.WriteToSettingFile(file, "A", "3"));
		assertEquals("3", ComFile.readFromSettingFile(file, "A"));
		assertEquals("2", ComFile.readFromSettingFile(file, "B"));
		assertEquals("", ComFile.readFromSettingFile(file, "C"));
		// Each key is stored on its own line as the key, the _SEP_ marker, then the value.
		assertEquals(Arrays.asList("A_SEP_3", "B_SEP_2"), ComFile.GetLineData(file));
	}

	@Test
	public void fileCalls() throws Exception {
		String dir = tmp.getRoot() + "/a/b";
		// Both missing levels are created; the second call returns false because the directory
		// already exists.
		assertTrue(ComFile.mkdir_p(dir));
		assertFalse(ComFile.mkdir_p(dir));
		String file = dir + "/x.txt";
		assertTrue(ComFile.WriteLineData(file, "one", false));
		assertTrue(ComFile.WriteLineData(file, "two", true));
		// Each WriteLineData writes the text plus one line-end byte, so "one" and "two" give 4 + 4
		// = 8.
		assertEquals(8, (int) ComFile.GetFileSize(file));
		// With append false the file is truncated, leaving only the new line.
		assertTrue(ComFile.WriteLineData(file, "new", false));
		assertEquals(Arrays.asList("new"), ComFile.GetLineData(file));
		// mkdir_p on a path that is a regular file must throw IOException; reaching the next line
		// fails the test.
		try {
			ComFile.mkdir_p(file);
			throw new AssertionError("a file is not a directory");
		} catch (java.io.IOException expected) {
		}

		ComFile.copyFile(file, dir + "/copy.txt");
		assertEquals(Arrays.asList("new"), ComFile.GetLineData(dir + "/copy.txt"));
		assertTrue(ComFile.renameFile(dir + "/copy.txt", dir + "/moved.txt"));
		assertFalse(ComFile.IsFileExist(dir + "/copy.txt"));
		assertTrue(ComFile.deleteFile(dir + "/moved.txt"));
		assertFalse(ComFile.IsFileExist(dir + "/moved.txt"));
		// deleteFiles empties the directory but keeps it, so list() still works and returns no
		// names.
		assertTrue(ComFile.deleteFiles(dir));
		assertEquals(0, new File(dir).list().length);
		// A missing file reports size 0 instead of throwing.
		assertEquals(0, (int) ComFile.GetFileSize(file));
	}

	@Test
	public void sdLogWritesAndRotatesPastItsSize() throws Exception {
		String dir = tmp.getRoot() + "/log";
		// Before a log directory is set, put writes nothing and creates no directory.
		ComSdLog.put("before", ComSdLog.LOGKIND_INFO);
		assertFalse(new File(dir).exists());
		ComSdLog.SetLogDir(dir);
		try {
			ComSdLog.put("hello", ComSdLog.LOGKIND_INFO);
			String line = ComFile.GetLineData(dir + "/application.log").get(0);
			// Expected shape: yyyy/MM/dd HH:mm:ss, a tab, [INFO], the message, then a bracketed
			// suffix that is matched loosely.
			assertTrue(line, line.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\t\\[INFO\\]hello\\[.*"));
			// Rotation leaves a small log in place.
			ComSdLog.logLotate();
			assertTrue(new File(dir + "/application.log").exists());

			// Seeds an older generation so the test can check that rotation shifts it down.
			ComFile.WriteLineData(dir + "/application-1.log", "old", false);
			// Appends a million zero bytes so the log passes the rotation size.
			java.nio.file.Files.write(new File(dir + "/application.log").toPath(), new byte[1000000], java.nio.file.StandardOpenOption.APPEND);
			ComSdLog.logLotate();
			// Rotation renames the current log to -1 and the earlier -1 to -2, and creates no new
			// current log.
			assertFalse(new File(dir + "/application.log").exists());
			assertTrue(new File(dir + "/application-1.log").length() > 1000000);
			assertEquals(Arrays.asList("old"), ComFile.GetLineData(dir + "/application-2.log"));
		} finally {
			// The log directory is static, so it is cleared even when an assertion fails, keeping
			// later tests from logging here.
			ComSdLog.SetLogDir(null);
		}
	}

	@Test
	public void dbCreatesFillsSelectsAndDrops() {
		// Constructing a ComDB through an empty anonymous subclass opens this file for the static
		// calls that follow.
		new ComDB(tmp.getRoot() + "/test.db") {};
		assertTrue(ComDB.CreateTable("T", "id INTEGER, v INTEGER"));
		// Creating a table that already exists returns false.
		assertFalse(ComDB.CreateTable("T", "id INTEGER, v INTEGER"));
		// Each string is one row of comma-separated values, in the order of the column list.
		assertTrue(ComDB.Update(new ArrayList<String>(Arrays.asList("1,5", "2,7")), "T", "id,v"));
		// DBSelect returns the named column of every row, with each value followed by a newline.
		assertEquals("5\n7\n", ComDB.DBSelect("SELECT * FROM T", "v"));
		// A row with three values for two columns makes Update return false.
		assertFalse(ComDB.Update(new ArrayList<String>(Arrays.asList("1,2,3")), "T", "id,v"));
		assertTrue(ComDB.DropTable("T"));
		// Selecting from a dropped table returns null, not an empty string.
		assertNull(ComDB.DBSelect("SELECT * FROM T", "v"));
	}

	@Test
	public void dialogExCallsOkAndCancel() {
		Activity activity = Robolectric.buildActivity(ActivityHelp.class).setup().get();
		// A one-element array lets the anonymous listeners append to it.
		final String[] clicked = {""};
		ComDialogEx dialog = new ComDialogEx(activity, "title", "message") {
			public void onOKClick(DialogInterface di, int id) { clicked[0] += "ok"; }
			public void onCancelClick(DialogInterface di, int id) { clicked[0] += "cancel"; }
		};
		dialog.Show();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OK", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Click handlers are posted to the main looper; idling runs them before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ok", clicked[0]);

		// ShowEx takes custom labels; the negative button still routes to onCancelClick, which
		// appends "cancel".
		dialog.ShowEx("Yes", "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("okcancel", clicked[0]);

		ComUtil.OKDialog(activity, "t", "m");
		shown = ShadowAlertDialog.getLatestAlertDialog();
		// OKDialog puts its single OK button in the negative slot.
		assertEquals("OK", shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("m", shadowOf(shown).getMessage().toString());
	}

	@Test
	public void listSortsBothWays() {
		Activity activity = Robolectric.buildActivity(ActivityHelp.class).setup().get();
		ClsListView list = new ClsListView(activity, android.R.layout.simple_list_item_1,
				new int[] {android.R.id.text1}, new String[] {"k"});
		for (String k : new String[] {"b", "C", "a"}) {
			// Each row needs a fresh map, because setKeyValue writes into the current map field,
			// which is then added as a row.
			list.map = new HashMap<String, String>();
			list.setKeyValue("k", k);
			list.arrayList.add(list.map);
		}
		list.SetAdapterLayout();
		// The sort ignores case: descending gives C, b, a, where a code-point sort would give b,
		// a, C.
		list.ListSort("k", true);
		assertEquals("[{k=C}, {k=b}, {k=a}]", list.getArrayList().toString());
		list.ListSort("k", false);
		assertEquals("[{k=a}, {k=b}, {k=C}]", list.getArrayList().toString());
	}

	@Test
	public void utilRules() {
		// noZeroSupress pads to two digits; noZeroSupressEx pads to the given width and leaves
		// longer input unchanged.
		assertEquals("05", ComUtil.noZeroSupress("5"));
		assertEquals("12", ComUtil.noZeroSupress("12"));
		assertEquals("007", ComUtil.noZeroSupressEx("7", 3));
		assertEquals("1234", ComUtil.noZeroSupressEx("1234", 3));
		// ZeroSupress drops leading zeros and returns an empty string for input that is not all
		// digits.
		assertEquals("7", ComUtil.ZeroSupress("007"));
		assertEquals("", ComUtil.ZeroSupress("7a"));

		// The half-width and full-width conversions cover letters, digits and the hyphen.
		assertEquals("Ａｚ９-", ComUtil.hankakuToZenkaku("Az9-"));
		assertEquals("Az9－", ComUtil.zenkakuToHankaku("Ａｚ９－"));

		assertEquals("1,234,567", ComUtil.getPriceComma("1234567"));
		// Input that is not a number yields two spaces and a zero instead of throwing.
		assertEquals("  0", ComUtil.getPriceComma("x"));
		assertEquals("1,234円", ComUtil.getPriceCommaYen("1234"));
		// getRawPrice strips spaces, commas and the yen sign; getRawPriceInt gives 0 when what
		// remains is not a number.
		assertEquals("1234", ComUtil.getRawPrice(" 1,234円 "));
		assertEquals(1234, ComUtil.getRawPriceInt("1,234円"));
		assertEquals(0, ComUtil.getRawPriceInt("12a"));

		Calendar today = Calendar.getInstance();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// A birthday today counts the full 20 years; a birthday tomorrow is still 19.
		assertEquals("20", age(today, 20));
		assertEquals("19", age(tomorrow, 20));
		// An empty year gives a single space.
		assertEquals(" ", ComUtil.GetAge("", "1", "1"));

		// checkDate accepts only yyyy-MM-dd, rejecting day 29 of month 02 outside leap years and
		// slash separators.
		assertTrue(ComUtil.checkDate("2024-02-29"));
		assertFalse(ComUtil.checkDate("2023-02-29"));
		assertFalse(ComUtil.checkDate("2024/02/01"));

		assertTrue(ComUtil.isMatchRegax(ComUtil.MATCH_NUMBER, "0123"));
		assertFalse(ComUtil.isMatchRegax(ComUtil.MATCH_NUMBER, "12a"));
		assertTrue(ComUtil.isMatchRegax(ComUtil.MATCH_URL, "https://example.com/a?b=1"));
		// REG_ID takes ID followed by hex digits; G falls outside that set.
		assertTrue(ComUtil.isMatchRegax(ComDefine.REG_ID, "ID00FF0A"));
		assertFalse(ComUtil.isMatchRegax(ComDefine.REG_ID, "ID00FG0A"));
		assertTrue(ComUtil.isMatchRegax(ComUtil.MATCH_ZIPCODE_P1, "123-4567"));
		assertTrue(ComUtil.isMatchRegax(ComUtil.MATCH_TEL_P2, "03-1234-5678"));
		assertTrue(ComUtil.isMatchRegax(ComUtil.MATCH_NUMBER_EX, "-12.5"));
		assertTrue(ComUtil.isMatchRegax(ComUtil.MATCH_MAIL, "a.b@example.com"));

		// 同じパスワードは同じ値、違うものは違う値、文字化けなし
		String hash = ComUtil.getCryptPassword("password1");
		// The hash uses only Base64 characters, repeats for equal input and differs for different
		// input.
		assertTrue(hash, hash.matches("[A-Za-z0-9+/]+=*"));
		assertEquals(hash, ComUtil.getCryptPassword("password1"));
		assertFalse(hash.equals(ComUtil.getCryptPassword("password2")));
	}

	// ダウンロードが途中で切れたら、途中までのファイルのパスは返さない
	@Test
	public void saveImageKeepsWholeDownloadOnly() throws Exception {
		// Port 0 lets the system pick a free port; the socket is bound to loopback with a backlog
		// of two, one for each download.
		final ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		Thread thread = new Thread() {
			public void run() {
				// Chunked bodies: a hex chunk size of 10, ten bytes, then the zero-size chunk that
				// ends the stream; the second body leaves out that end chunk, so the download is
				// cut short.
				String[] bodies = {"a\r\n0123456789\r\n0\r\n\r\n", "a\r\n0123456789\r\n"};
				for (String body : bodies) {
					try (Socket socket = server.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						// Reads the request headers up to the blank line before replying.
						while (!request.readLine().isEmpty()) {
						}
						// Connection: close means the client sees end of stream once the socket
						// closes.
						socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n" + body).getBytes());
					} catch (IOException e) {
					}
				}
			}
		};
		thread.start();
		String dir = tmp.getRoot().getPath();
		// The URL has no scheme; the first call succeeding shows that saveImage accepts this form.
		String url = "//localhost:" + server.getLocalPort() + "/image.jpg";
		String saved = ComUtil.saveImage(url, dir);
		assertEquals(Arrays.asList("0123456789"), ComFile.GetLineData(saved));
		// The transfer is cut short, so saveImage returns null instead of the partial file's path.
		assertNull(ComUtil.saveImage(url, dir));
		// Joining first makes sure both responses were served before the server socket closes.
		thread.join();
		server.close();
	}

	// 今日から years 年前の同じ月日 (date の月日) に生まれた人の年齢
	static String age(Calendar date, int years) {
		// Calendar.MONTH is zero-based, hence the +1.
		return ComUtil.GetAge(String.valueOf(date.get(Calendar.YEAR) - years),
				String.valueOf(date.get(Calendar.MONTH) + 1), String.valueOf(date.get(Calendar.DATE)));
	}
}
