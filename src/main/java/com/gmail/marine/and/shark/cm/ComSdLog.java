/*
 * Appends timestamped, kind-tagged lines to a UTF-8 log file under a configurable directory, and
 * rotates that file into numbered backups once it grows past a size limit. put opens the file in
 * append mode, writes one line and closes it again on every call, so nothing is held open between
 * calls. logLotate renames the current file aside, so the next put starts a fresh one. Both return
 * at once until SetLogDir has given a directory, and all state sits in static fields shared by
 * every caller.
 */
package com.gmail.marine.and.shark.cm;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class ComSdLog {
	
	/**
	 * Rotation threshold in bytes: logLotate acts only when the file is strictly larger than this.
	 */
	private static final int MAX_SIZE = 1000000;
	/**
	 * Number of numbered backups kept, from LOG_FILE-1.log (newest) up to LOG_FILE-4.log (oldest).
	 */
	public static final int GENERATION = 4;

	public static final String LOGKIND_INFO = "INFO";
	public static final String LOGKIND_TRANS = "TRNS";
	public static final String LOGKIND_CMD = "CMND";
	public static final String LOGKIND_DISP = "DISP";
	public static final String LOGKIND_LOAD = "LOAD";
	public static final String LOGKIND_ERROR = "ERROR";
	public static final String LOGKIND_FATAL = "FATAL";
	
	protected static String LOG_DIR = null;
	protected static String LOG_FILE = "application";
	
	private static boolean enable = true;
	private static boolean debug = true;
	
	protected static void SetLogDir(String strLogDir){
		LOG_DIR = strLogDir;
	}
	
	protected static  void SetLogFile(String strLogFile){
		LOG_FILE = strLogFile;
	}
	
	public static void put(String text, String kind){


		// A null directory means logging was never configured, so the message is dropped silently.
		if (enable == false || LOG_DIR == null){
			return;
		}
		
		Date now = new Date();
		
		// 年月日時分秒
		String year = Integer.toString(now.getYear() + 1900);
		String month = Integer.toString(now.getMonth() + 1);
		// Pads single digits to two characters, e.g. month 7 becomes "07", so every timestamp
		// keeps a fixed width.
		month = ComUtil.noZeroSupress(month);

		String day = Integer.toString(now.getDate());
		day = ComUtil.noZeroSupress(day);
		
		String hour = Integer.toString(now.getHours());
		hour = ComUtil.noZeroSupress(hour);
		
		String minute = Integer.toString(now.getMinutes());
		minute = ComUtil.noZeroSupress(minute);
		
		String second = Integer.toString(now.getSeconds());
		second = ComUtil.noZeroSupress(second);
		
		BufferedWriter bw = null;
		FileOutputStream fos = null;
		
		// 呼び出し元のメソッド名・ファイル名・行番号を付加する
		StackTraceElement[] ste = new Throwable().getStackTrace();
		// Index 0 of the trace is put itself, so index 1 is its direct caller; messages routed
		// through ComUtil helpers therefore show the helper's name and line, not that helper's
		// caller.
		String s = "[" + kind + "]" + text + "[" + ste[1].getMethodName() + "(" + ste[1].getFileName() + ":" + ste[1].getLineNumber() + ")]";

        String log_file = LOG_DIR + "/" + LOG_FILE + ".log";
		
	    try {
			ComFile.mkdir_p(LOG_DIR);
	    } catch (IOException e) {
	    	// エラーファイルの生成に失敗したので、ログもやめる。
			e.printStackTrace();
			return;
		}
			try {
				fos = new  FileOutputStream( log_file, true);
				bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bw == null) {
				return;
			}

		// Example shape: year/MM/dd HH:mm:ss, a tab, then "[INFO]text[method(File.java:42)]" and a
		// newline.
		String output = year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second + "\t" + s + "\n";

		try {
			bw.append(output);
			if (debug) {
				Log.d(kind, output);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The writer and stream are opened and closed on each call, which flushes every line to
		// the file before put returns.
		try {
			bw.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	/******************************************
	 * 
	 * ＳＤのログが大きい場合にローテンションかける
	 * 
	 ******************************************/
	public static void logLotate() {
		if (LOG_DIR == null ){
			return;
		}

		String log_file = LOG_DIR + "/" + LOG_FILE + ".log";
		// ログファイルのサイズを取得
		int actualSize = ComFile.GetFileSize(log_file);
		File m_LogFile = new File(log_file);
		
		if(actualSize <= MAX_SIZE){
			// サイズがこえてなければ何もしない。
			return;
		}

		// 警告ログを出力
		put("Logがいっぱいになりました[" + actualSize + "]",LOGKIND_INFO);
		String backup_file;
		for (int i = 0; i < GENERATION; i++) {
			// Walks from the oldest slot down: i=0 deletes -4, then -3 becomes -4, -2 becomes -3
			// and -1 becomes -2, which frees -1 for the current log renamed below.
			backup_file = LOG_DIR + "/" + LOG_FILE + "-" + (GENERATION-i) + ".log";
			
			File m_backUpFile = new File(backup_file);
			if (m_backUpFile.exists()) {
				if (i == 0) {
					// もっともふるいものは削除
					m_backUpFile.delete();
				} else {
					// それ以外は、ワンランク昇格する
					m_backUpFile.renameTo(new File(LOG_DIR + "/" + LOG_FILE + "-" + ((GENERATION-i)+1) + ".log"));
				}
			}
		}
		// 現在のログを1世代目にリネーム
		m_LogFile.renameTo(new File(LOG_DIR + "/" + LOG_FILE + "-1.log"));
		return;

	}

}
