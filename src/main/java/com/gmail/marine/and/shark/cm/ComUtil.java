/*
 * Static helpers shared by the app: toasts and dialogs that can also write the message to
 * ComSdLog, LinearLayout parameter builders, date and age formatting, digit padding and stripping,
 * regex checks against the MATCH_ patterns, price formatting, full-width and half-width
 * conversion, salted SHA-256 password hashing, and image download with downscaled decoding. The
 * methods keep no state of their own. Many failures are caught and turned into a fallback result
 * such as null, an empty string or 0, and some of them also record the failure through
 * ComSdLog.put.
 */
package com.gmail.marine.and.shark.cm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComUtil {
	/**
	 * Default pattern used by stringToDate; GetNormalDateTime replaces it with applyPattern before
	 * formatting.
	 */
	private static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";
	/**
	 * Postal code forms accepted: 3-4, 3-2 or just 3 digits, while P2 accepts only the full 3-4
	 * form. These are meant for isMatchRegax, which relies on the ^ and $ anchors because it uses
	 * find.
	 */
	public static final String MATCH_ZIPCODE_P1 = "^\\d{3}-\\d{4}$|^\\d{3}-\\d{2}$|^\\d{3}$";
	public static final String MATCH_ZIPCODE_P2 = "^\\d{3}\\-\\d{4}$";
	public static final String MATCH_TEL_P1 = "^[0-9-]{6,9}$|^[0-9-]{12}$";
	public static final String MATCH_TEL_P2 = "^\\d{1,4}-\\d{4}$|^\\d{2,5}-\\d{1,4}-\\d{4}$";
	public static final String MATCH_MOBILE_P1 = "^\\d{3}-\\d{4}-\\d{4}$|^\\d{11}$";
	public static final String MATCH_MOBILE_P2 = "^0\\d0-\\d{4}-\\d{4}$";
	public static final String MATCH_ALPHA = "^[a-zA-Z]+$";
	public static final String MATCH_NUMBER = "^[0-9]+$";
	public static final String MATCH_NUMBER_EX = "^[-]?[0-9]+(\\.[0-9]+)?$";
	public static final String MATCH_ASCII = "^[\\u0020-\\u007E]+$";
	public static final String MATCH_KATAKANA = "^[\\u30A0-\\u30FF]+$";
	public static final String MATCH_HIRAGANA = "^[\\u3040-\\u309F]+$";
	/**
	 * Spans both the hiragana and katakana blocks, so strings mixing the two scripts match.
	 */
	public static final String MATCH_ZENKAKU = "^[\\u3040-\\u30FF]+$";
	public static final String MATCH_HANKANA = "^[\\uFF65-\\uFF9F]+$";
	public static final String MATCH_URL = "^(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)$";  

	public static final String MATCH_MAIL = "^([a-zA-Z0-9])+([a-zA-Z0-9\\._-])*@([a-zA-Z0-9_-])+([a-zA-Z0-9\\._-]+)+$";
	
	// 縦画面か横画面をチェック
	public boolean isPortrait(Context context){
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	

	public static void ShowToast(Context context, String msg){

    	Toast toast = Toast.makeText(context, msg , Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0 );
        toast.show();
        
	}
	
	/**
	 * Same toast as above, then logs the message with line breaks removed: INFO when logmode is
	 * true, ERROR when it is false.
	 */
	public static void ShowToast(Context context, String msg, boolean logmode){

    	Toast toast = Toast.makeText(context, msg , Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0 );
        toast.show();
        
        String strLog = msg.replace("\n", "");
        if (logmode == true) {
            ComSdLog.put(strLog,ComSdLog.LOGKIND_INFO);
        } else {
            ComSdLog.put(strLog,ComSdLog.LOGKIND_ERROR);
        }
	}
	
	public static void ShowToastShort(Context context, String msg){

    	Toast toast = Toast.makeText(context, msg , Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0 );
        toast.show();
        
	}
	
	/**
	 * Short-duration counterpart of the logging ShowToast; logmode picks INFO or ERROR in the same
	 * way.
	 */
	public static void ShowToastShort(Context context, String msg, boolean logmode){

    	Toast toast = Toast.makeText(context, msg , Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0 );
        toast.show();

        String strLog = msg.replace("\n", "");
        if (logmode == true) {
            ComSdLog.put(strLog, ComSdLog.LOGKIND_INFO);
        } else {
            ComSdLog.put(strLog, ComSdLog.LOGKIND_ERROR);
        }
	}

	public static void OKDialog(Context context, String strTitle, String strMessage){

    	AlertDialog.Builder objBuilder = new AlertDialog.Builder(context);
    	objBuilder.setTitle(strTitle);
    	objBuilder.setMessage(strMessage);
    	View viewMain = null;
    	objBuilder.setView(viewMain);
    	// OK is set as the negative button with a null listener, so pressing it only dismisses the
    	// dialog.
    	objBuilder.setNegativeButton(R.string.OkStr, null);
    	AlertDialog objDialog = objBuilder.create();
		objDialog.show();
	}

	public static void OKDialogEx(Context context, String strTitle, String strMessage){
    	AlertDialog.Builder objBuilder = new AlertDialog.Builder(context);
    	objBuilder.setTitle(strTitle);
    	objBuilder.setMessage(strMessage);
    	View viewMain = null;
    	objBuilder.setView(viewMain);
    	objBuilder.setNegativeButton(R.string.OkStr, null);
    	AlertDialog objDialog = objBuilder.create();
		objDialog.show();
		
        // Unlike the toast helpers, line breaks become spaces here, and the message is always
        // logged as ERROR.
        String strLog = strMessage.replace("\n", " ");
		ComSdLog.put(strLog, ComSdLog.LOGKIND_ERROR);
	}

	public static LayoutParams createParam(int w, int h) {
		LayoutParams layoutparam = new LayoutParams(w, h);
		
		return layoutparam;
	}

	/**
	 * Sets only horizontal margins; top and bottom stay 0.
	 */
	public static LayoutParams createParam(int w, int h,int marginLeft, int marginRight) {
		
		LayoutParams layoutparam = new LayoutParams(w, h);
		layoutparam.setMargins(marginLeft,0,marginRight,0);
		return layoutparam;
	}

	/**
	 * Parameter order is left, right, top, bottom, while setMargins below takes left, top, right,
	 * bottom.
	 */
	public static LayoutParams createParam(int w, int h,int marginLeft, int marginRight,int marginTop, int marginBottom) {
		
		LayoutParams layoutparam = new LayoutParams(w, h);
		layoutparam.setMargins(marginLeft,marginTop,marginRight,marginBottom);
		return layoutparam;
	}

	/**
	 * Weight d shares leftover space along the parent LinearLayout's orientation, e.g. two
	 * children with weight 1 split it equally.
	 */
	public static LayoutParams createParamWeight(int w, int h, float d) {
		LayoutParams layoutparam = new LayoutParams(w, h);
		layoutparam.weight = d;
		
		return layoutparam;
	}
	
	public static LayoutParams createParamWeight(int w, int h, float d, int marginLeft, int marginRight, int marginTop, int marginBottom) {
		LayoutParams layoutparam = new LayoutParams(w, h);
		layoutparam.setMargins(marginLeft,marginTop,marginRight,marginBottom);
		layoutparam.weight = d;
		
		return layoutparam;
	}

	public static String gt(Integer r_id, Context context) {
		String r_string;
		r_string = (String)context.getText(r_id);
		return r_string;
	}
	
	public static String GetNormalDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
		// The quoted 年, 月 and 日 are literal text, and E is the day-of-week name in the default
		// locale.
		sdf.applyPattern("yyyy'年'MM'月'dd'日('E')'");
		String strDate = sdf.format(Calendar.getInstance().getTime());
		return strDate;	
	}

	public static String GetCurrentDateTime() {

		// Locale.JAPAN fixes the digits and separators regardless of device locale; the time zone
		// is still the device default.
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.JAPAN);

		// 日時クラスの初期化
		Date date_now = Calendar.getInstance().getTime();

		// 変数に代入(日付を文字列として取得
		String cur_date = date_format.format(date_now);
		return cur_date;

	}

	public static String GetAge(String y, String m, String d){
		String s;
		// If any part is empty, a single space is returned instead of an age; parts that are not
		// numeric make parseInt throw NumberFormatException.
		if (y.length() != 0
				&& m.length() != 0
				&& d.length() != 0) {
			// 年齢計算
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int mon = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);

			// Age is the year difference, minus 1 if the birthday has not come yet this year: for
			// birth month 5 day 20, checked on month 5 day 19, it subtracts 1, and on day 20 it
			// does not.
			s = "" + (year
					- Integer.parseInt(y)
					- ((Integer.parseInt(m) > mon
					|| (Integer.parseInt(m) == mon
					&& Integer.parseInt(d) > day) ? 1 :0)));
		} else {

			s = " ";
		}
		return s;
	}
	
	public static String GetAgeEx(String birthday){
		String s;
		if (birthday.length() == 0) {

			s = " ";
		} else {
			// Expects a yyyy-MM-dd layout, reading characters 0-3, 5-6 and 8-9 without checking
			// the separators; a non-empty string shorter than 10 throws
			// StringIndexOutOfBoundsException.
			String y = birthday.substring(0,4);
			String m = birthday.substring(5,7);
			String d = birthday.substring(8,10);
			// 年齢計算
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int mon = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DATE);

			s = "" + (year
					- Integer.parseInt(y)
					- ((Integer.parseInt(m) > mon
					|| (Integer.parseInt(m) == mon
					&& Integer.parseInt(d) > day) ? 1 :0)));
		}
		return s;
	}
	
	public static boolean checkDate(String dateString) {
		boolean ret = false;
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects out-of-range fields such as month 13 or day 32, instead of
		// rolling them into the next month or year.
		sdf.setLenient(false);
		try {
			sdf.parse(dateString);
			ret = true;
		} catch (ParseException e) {

		}
		return ret;

	}
	
	/**
	 * Strips leading zeros from an all-digit string, e.g. "007" gives "7" and "000" gives "0"; any
	 * other input gives an empty string.
	 */
	public static String ZeroSupress(String str){
		String ret = "";
		Integer formatNumber = 0;
		try {
			String pattern = "^[0-9]+$";
		    if (str.matches(pattern)){
                formatNumber = Integer.parseInt(str);
                ret = formatNumber.toString();
            }
		} catch (Exception e) {
			// Reached when the digits overflow int (beyond 2147483647) or str is null, and returns
			// the input unchanged.
			ret = str;
		}
		return ret;
	}
	
	public static String noZeroSupress(String str){
		String ret = str;
		// Pads only when shorter than two characters: "5" gives "05" and "" gives "0", while "123"
		// stays as it is.
		if (str.length() < 2) {
			ret = "0" + str;
		}
		return ret;
	}

    public static String noZeroSupressEx(String strNumber, Integer intFigure) {
        String strZero = "";
        Integer intLoopCnt =0;

        // Width minus current length is the zero count: ("42", 5) prepends three zeros to give
        // "00042"; input that is already that wide or wider comes back unchanged.
        intLoopCnt = intFigure - strNumber.length();

        if ( intLoopCnt > 0) {

            StringBuffer sbuf = new StringBuffer(strZero);

            for (int i = 0; i < intLoopCnt; i++) {
                sbuf.append(0);
            }

            return sbuf.toString() + strNumber;

        }

        return strNumber;
    }
	
	public static boolean isMatchRegax(String regax, String input){
		boolean ret = false;
		Pattern p = Pattern.compile(regax);
		Matcher m = p.matcher(input);
		// find looks for a match anywhere in input, so a pattern without ^ and $ also matches
		// substrings; the MATCH_ constants carry both anchors.
		if(m.find()) {
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	public static Date stringToDate(String str) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {

            // Returns null after logging, so callers must handle a null Date for any text not in
            // yyyy/MM/dd HH:mm:ss form.
            ComSdLog.put("DATE変換エラー[" + e + "]", ComSdLog.LOGKIND_FATAL);

		}
		return date;
	}
	
	public static String getCryptPassword(String password) {
		// パスワードの暗号化(ハッシュ化)
		byte[] SALT = "SALT_PLACEHOLDER".getBytes();
		// Stays empty if hashing or encoding fails, so an empty string tells the caller that
		// hashing failed.
		String ret = "";

		try{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The salt is fed first, so the digest covers the salt followed by the password bytes
            // in the platform default charset.
            md.update(SALT);
            byte[] digest = md.digest(password.getBytes());

            try {
                byte newDigest[] = new byte[digest.length];

                int digestIndx = 0;
                // Skips every digest byte equal to 10, 13 or 44 (line feed, carriage return,
                // comma) and packs the rest to the front. digestIndx ends as the kept count, at
                // most 32 for SHA-256, and only those bytes are Base64-encoded without wrapping,
                // e.g. 32 kept bytes give 44 characters.
                for( int i = 0; i < digest.length; i++ ) {

                    // 改行は無視する。
                    if( digest[i] == 10 || digest[i] == 13 ) continue;

                    //　コンマは無視する。
                    if( digest[i] == 44 ) continue;
                    newDigest[digestIndx] = digest[i];
                    digestIndx++;
                }
                // バイト列はそのまま文字にせず、Base64 の文字列にする
                ret = new String(Base64.encode(newDigest, 0, digestIndx, Base64.NO_WRAP), "UTF-8");
                ComSdLog.put("暗号化成功", ComSdLog.LOGKIND_ERROR);

            } catch (UnsupportedEncodingException e) {
                ComSdLog.put("暗号化失敗[" + e + "]", ComSdLog.LOGKIND_ERROR);
            }

		}catch(NoSuchAlgorithmException e){
            ComSdLog.put("暗号化失敗[" + e + "]", ComSdLog.LOGKIND_ERROR);
		}
		
		return ret;
	}

	public static String getPathFromUri(Context context, Uri uri){
		String filePath;
		// Content URIs are looked up in MediaStore's DATA column, and any other scheme falls back
		// to the URI's own path; a null uri gives null.
		if(uri!= null && "content".equals(uri.getScheme())){
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
					null, null, null);

			// 行がない、カーソルがない場合は null
			filePath = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
			// The cursor is closed whenever the query returned one, whether or not it had a row.
			if (cursor != null) cursor.close();
		}else{
			filePath = uri == null ? null : uri.getPath();
		}
		return filePath;
	}
	
	public static String repeatString(String s, int n) {
	    String t = "";
	    for (int i = 0; i < n; i++)
	        t += s;
	    return t;
	}

	public static boolean CheckSDStatus(Context context) {

		String state = Environment.getExternalStorageState();
		boolean ret = false;

		// Only the mounted, writable state counts as available; every other state, read-only
		// included, leaves ret false.
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			ret = true;

			// マウントされているとき
		} else if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// マウントされているが読み取り専用（書き込み不可）のとき
		} else if (state.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			// 外部ストレージがない場合など
		} else if (state.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			// PCなどと接続しているときと思われるとき
		} else if (state.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			// SDカードをアンマウントする前に外した場合
		} else if (state.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			// SDカードのチェック中のとき
		} else if (state.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			// SDカードは装着済みだけど、フォーマットされてないとき
		} else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			// SDカードの装着はされているが、何らかの理由でマウントできないとき
		} else if (state.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			// マウントされていないとき
		}

		return ret;
	}
	
	/**
	 * Adds 0xFEE0 to ASCII digits and letters, which maps them onto their full-width forms, e.g.
	 * '0' (0x30) becomes 0xFF10; every other character is kept as it is.
	 */
	public static String hankakuToZenkaku(String value) {
		StringBuilder sb = new StringBuilder(value);
		for (int i = 0; i < sb.length(); i++) {
			int c = sb.charAt(i);
			if ((('0' <= c) && (c <= '9')) || (('A' <= c) && (c <= 'Z'))
					|| (('a' <= c) && (c <= 'z'))) {
				sb.setCharAt(i, (char) (c + 0xfee0));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Inverse of hankakuToZenkaku: full-width digits and letters are shifted back down by 0xFEE0,
	 * e.g. 0xFF21 becomes 'A' (0x41).
	 */
	public static String zenkakuToHankaku(String value) {
		StringBuilder sb = new StringBuilder(value);
		for (int i = 0; i < sb.length(); i++) {
			int c = sb.charAt(i);
			if ((('0' + 0xfee0 <= c) && (c <= '9' + 0xfee0))
					|| (('A' + 0xfee0 <= c) && (c <= 'Z' + 0xfee0))
					|| (('a' + 0xfee0 <= c) && (c <= 'z' + 0xfee0))) {
				sb.setCharAt(i, (char) (c - 0xfee0));
			}
		}
		return sb.toString();
	}
	
	public static String getPriceComma(String value) {
		Integer price = 0;
		try {
			price = Integer.parseInt(value);
			
		} catch (Exception e) {
			
		}
		
		// Unparseable input, such as "1,000" or an empty string, formats as 0. %,3d groups
		// thousands with the default locale's separator and pads to at least 3 characters, so
		// 1234567 gives "1,234,567" and 5 gives "  5".
		return String.format("%1$,3d", price);
	}
	
	public static String getPriceCommaYen(String value) {
		Integer price = 0;
		try {
			price = Integer.parseInt(value);
			
		} catch (Exception e) {
			
		}
		
		// Same as getPriceComma with 円 appended, e.g. "1500" gives "1,500円".
		return String.format("%1$,3d円", price);
	}
	
	public static String getRawPrice(String value) {
		String ret = "0";
		
		try {
			// Undoes that formatting, e.g. "1,500円" gives "1500", and a null value is caught and
			// gives "0". Other text is returned as it is, unlike in getRawPriceInt.
			ret = value.replace("円", "").replace(",", "").trim();
		} catch (Exception e) {
			
		}
		
		return ret;
	}

	public static int getRawPriceInt(String value) {
		String ret = "0";

		try {
			ret = value.replace("円", "").replace(",", "");
		} catch (Exception e) {

		}
		// Anything left that is not pure digits becomes 0, including text with spaces around it,
		// since this copy is not trimmed.
		if(ret.matches("^[0-9]+$") == false) {
			ret = "0";
		}
		return Integer.parseInt(ret);
	}
	
	// SDカードに画像を保存
	public static String saveImage(String url_path, String save_dir){
		// Downloads url_path into a new file in save_dir and returns that file's path, or null
		// when the download fails.
		InputStream in = null;
		OutputStream outputStream = null;
		HttpURLConnection http = null;
		File dstFile = null;

		try {
			// ComFile.deleteFiles is called on save_dir before anything is fetched, so it runs
			// even when the download later fails.
			ComFile.deleteFiles(save_dir);

			// url_path is expected without a scheme, e.g. "//host/image.jpg", since only "http:"
			// is put in front of it.
			URL url = new URL("http:" + url_path);

			http = (HttpURLConnection)url.openConnection();
			//set the outgoing message's request method to "GET"
			http.setRequestMethod("GET");
			//establish the connection with the host
			http.connect();

			//call getInputStream to get a new input stream associate with the connection.
			//and get the returning data in the input stream
			in = http.getInputStream();

			//DataInputStream can be wrapped outside of the returned inputStream to read
			//primitive Java data types from an underlying input stream
			DataInputStream dataInStream = new DataInputStream(in);

			String fileName = "";
			Date date = new Date();           //use the current data to make a file name
			// Names the file after the current time in milliseconds, so each download gets a new
			// name unless two land in the same millisecond.
			fileName = date.getTime() + ".jpg";      //get different time in long

			dstFile = new File(save_dir, fileName); //append the file object wit the filename and sd card path
			outputStream = new FileOutputStream(dstFile);

			byte[] bytData = new byte[4096];           //prepare the buffer to get the data by the size of 4096 bytes
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while(true)
			{
				/*
                 * Reads up to bytData.length bytes of data
                 * from this input stream
                 * into an array of bytes.
                */
				int  readByte = dataInStream.read(bytData);

				//if there is no more data to read
				if(-1 == readByte) break;
				//write the data to the file
				outputStream.write(bytData, 0, readByte);
			}
			dataInStream.close();
			outputStream.close();

		} catch (MalformedURLException e) {
			// ログ出力
			e.printStackTrace();

		} catch (IOException e) {
			// ログ出力
			e.printStackTrace();
			// 途中までのファイルは返さない
			dstFile = null;

		} catch(Exception e) {
			// ログ出力
			e.printStackTrace();
			dstFile = null;
		} finally {
			// ストリームと接続を閉じる
			try {
				if (outputStream != null) outputStream.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (http != null) http.disconnect();
		}

		// A MalformedURLException also yields null, because new URL fails before dstFile is
		// assigned.
		return dstFile == null ? null : dstFile.getPath();
	}
	
	// 画像サイズ圧縮
	public static Bitmap ResizeImage(String file) {
        Bitmap bitmap = null;
        FileInputStream imageFis1 = null;

        try {
        	BitmapFactory.Options imageOptions;
        	FileInputStream imageFis = new FileInputStream(file);
        	try {
            	// 画像のサイズを取得
            	imageOptions = new BitmapFactory.Options();
            	// The bounds-only decode fills outWidth and outHeight without allocating pixels;
            	// it consumes the stream, hence the second FileInputStream below.
            	imageOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(imageFis, null, imageOptions);
	        	imageFis.close();
			} catch (Exception e) {
				imageFis.close();
				return bitmap;
			}
        	
        	// 画像の最大サイズ
        	final int imageSizeMax = 500;

        	// リサイズが必要か判定
        	float imageScaleWidth = (float) imageOptions.outWidth / imageSizeMax;
        	// Each scale is a side length divided by 500, and both must exceed 2 (both sides over
        	// 1000 pixels) before downsampling happens.
        	float imageScaleHeight = (float) imageOptions.outHeight / imageSizeMax;

        	imageFis1 = new FileInputStream(file);

        	// リサイズ
        	if (imageScaleWidth > 2 && imageScaleHeight > 2) {
        		BitmapFactory.Options imageOptions2 = new BitmapFactory.Options();
        		// 画像サイズ設定（縦横の小さい方の倍率を使う）
        		float imageScale = imageScaleWidth > imageScaleHeight ? imageScaleHeight : imageScaleWidth;
        		// The smaller ratio is floored, and the loop keeps the largest power of two below
        		// it. For 4000x3000 the ratios are 8 and 6, the floor is 6, so inSampleSize ends
        		// at 4 and the image decodes at 1000x750. A floored ratio of 2 leaves the loop
        		// unrun and inSampleSize at its default, so the image decodes at full size.
        		imageScale = (float)Math.floor(imageScale);

        		// 圧縮率を計算
        		for (int i = 2; i < imageScale; i *= 2) {
        			imageOptions2.inSampleSize = i;
        		}

        		bitmap = BitmapFactory.decodeStream(imageFis1, null, imageOptions2);
        	} else {
        		// Images with either side of 1000 pixels or less decode at full size.
        		bitmap = BitmapFactory.decodeStream(imageFis1);
        	}
        	imageFis1.close();
        } catch (Exception e) {
            ComSdLog.put("画像読込エラー[" + e + "]", ComSdLog.LOGKIND_ERROR);
            try {
                if (imageFis1 != null) imageFis1.close();
            } catch (IOException e1) {
            }
        }
        return bitmap;

	}
}
