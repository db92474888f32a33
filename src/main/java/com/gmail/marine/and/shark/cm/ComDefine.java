/*
 * Shared constants for the package: layout size codes, on and off flags, path pieces, delimiters,
 * an ID pattern and a preference key. All are static finals read directly by other classes.
 * ComFile splits each setting file line on DELIMITER_SEP.
 */
package com.gmail.marine.and.shark.cm;

import android.os.Environment;

public class ComDefine 
{
	// レイアウトサイズ
	public static final int FP = -1; // fill_parent
	/**
	 * -1 and -2 equal the Android LayoutParams values MATCH_PARENT and WRAP_CONTENT, so these can
	 * be passed wherever those are expected.
	 */
	public static final int MP = -1; // match_parent
	public static final int WC = -2; // wrap_content

	// データ種別
	public static final int MODE_STRING = 0;
	public static final int MODE_INT    = 1;
	
	// ON OFF
	public static final int OFF = 0;
	public static final int ON  = 1;
	public static final String STR_OFF  = "0";
	public static final String STR_ON   = "1";
	
	// asterisk
	public static final String ASTERISK = "*";
	
	// パス
	public static final String DATADIR    = "data/data/";
	public static final String FILEDIR    = "/files/";	
	public static final String DBDIR      = "/databases/";
	public static final String DB_FILENAME      = "master.db";

	// SDパス
	public static final String SD_DIR  = Environment.getExternalStorageDirectory() + "/";	
	
	// 特殊値
	public static final String SALT = "media";
	public static final String DELIMITER_UNDERBAR = "_";	
	/**
	 * Separates the key from the value in each setting file line, as in "name_SEP_value"; a key or
	 * value that contains it splits into more than two parts and the line is skipped when read.
	 */
	public static final String DELIMITER_SEP      = "_SEP_";
	public static final String DELIMITER_COMMA    = ",";	
	public static final String DELIMITER_BAR      = "-";
	public static final String DELIMITER_SLASH      = "/";
	
	/**
	 * Full-width forms of the slash and the space, for text written with wide characters.
	 */
	public static final String DELIMITER_SLASH_WIDE = "／";
	public static final String MULTIPLICATION       = "×";
		
	public static final String DELIMITER_PERIOD   = ".";	
	public static final String DELIMITER_COLON    = ":";		
	public static final String DELIMITER_SPACE    = " ";
	public static final String DELIMITER_SPACE_WIDE    = "　";
	
	public static final String DELIMITER_CR       = "\n";
	
	/**
	 * The HTML non-breaking space entity, not a literal space.
	 */
	public static final String SP_SPACE       = "&nbsp;";
	public static final String DELIMITER_EQUAL    = "=";
	 
	
	// 値タイプ
	public static final Integer DEFAULT  = 0 ;
	
	
	// ID正規表現
	public static final String REG_ID            = "ID[0-9A-F][0-9A-F][0-9A-F][0-9A-F][0-9A-F][0-9A-F]";

	public static final String INFO      = "INFO=";
	
	// 画面比
	public static final int ASPECT_NORMAL  = 0;
	public static final int ASPECT_WIDE    = 1;

	/** SharedPreferences Key Package Name */
	public static final String PREF_KEY_PACKAGE = "PACKAGE_NAME";	
}
