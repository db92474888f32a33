/*
 * Runs an on-screen eyesight test. An image pointing left, right, up or down is drawn at a
 * physical size worked out from the display's dpi for each of thirteen acuity levels, and the user
 * answers with arrow buttons. onCreate computes the sizes and prepares the database file and the
 * feedback popup. ClickStart resets to the lowest level, and ClickAnswer raises the level or ends
 * the test from the run of answers kept in cur_status. ResultMsg shows the last level passed, and
 * ClickSave copies it into the right, left or both-eyes slot for SaveDB to store in one row per
 * day.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gmail.marine.and.shark.cm.ComFile;
import com.gmail.marine.and.shark.cm.ComUtil;
import com.gmail.marine.and.shark.cm.ComWaiter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class ActivityEyeCheck extends Activity {
	AdView adView;
	GlobalInfo globalInfo;
	Button btnStart,btnExit,btnNoAnswer,btnArrowLeft,btnArrowRight,btnArrowTop,btnArrowBottom;
	ImageView mImageView;
	TextView txtTop,txtMain;
	private String dbStr = null;
	LinearLayout ll_save;
	/**
	 * Back-press counter for onKeyDown: 0 means no press yet, 1 means the warning toast was shown,
	 * and 2 means the press was passed on. Starting, answering and the menu tabs reset it to 0.
	 */
	private int backflag =0;
	Activity context;
	Handler mHandler = new Handler();
	/**
	 * Index into img_eye of the direction now shown; compared with the arrow_* values when a
	 * button is pressed.
	 */
	int cur_number = 0;
	/**
	 * Index into eye_sight, eye_scaleX and eye_scaleY of the level being tested.
	 */
	int cur_scale = 0;
	/**
	 * 0 means no pending answer at this level, 1 means one correct answer, and -1 means one wrong
	 * answer.
	 */
	int cur_status = 0;
	/**
	 * Set in ClickAnswer and read later by the popup callback. blnStepUp means two correct answers
	 * in a row raised the level; blnSecond means a first correct answer that keeps the level.
	 */
	boolean blnStepUp = false;
	boolean blnSecond = false;
	private InterstitialAd interstitial;
	PopupWindow popupWindow;
	TextView txtPopNG,txtPopOK,txtPopmemo,txtPoparrowup;
	View viewpop;

	/**
	 * The order matches arrow_left..arrow_bottom below, so cur_number both picks the image and
	 * identifies the right button.
	 */
	private Integer[] img_eye={
			R.drawable.eye_left,
			R.drawable.eye_right,
			R.drawable.eye_top,
			R.drawable.eye_down
	};
//-------------------------------------
	private int arrow_left=0;
	private int arrow_right=1;
	private int arrow_top=2;
	private int arrow_bottom=3;

	/**
	 * Acuity levels tested in ascending order; index 0 gets the largest image.
	 */
	private float eye_sight[]={
	(float) 0.04,
	(float) 0.06,
	(float) 0.08,
	(float) 0.1,
	(float) 0.2,
	(float) 0.3,
	(float) 0.4,
	(float) 0.5,
	(float) 0.6,
	(float) 0.7,
	(float) 0.8,
	(float) 0.9,
	(float) 1
	};
	/**
	 * GetCalcData fills only the first eye_sight.length (13) entries; the remaining slots stay 0.
	 */
	private float eye_mm[] = new float[15];
	private float eye_scaleX[] = new float[15];
	private float eye_scaleY[] = new float[15];
	/**
	 * Values of check_mode; each one also indexes strCheckMsg, strDB_FIELD and strResult, whose
	 * slot 0 holds the result not yet assigned to an eye.
	 */
	private static final int check_right = 1;
	private static final int check_left = 2;
	private static final int check_both = 3;
	/**
	 * Stays 0 until the first ClickStart, so ClickAnswer ignores presses before a test begins.
	 */
	private int check_mode = 0;
	private String[] strCheckMsg = new String[4] ;
	private String[] strDB_FIELD = new String[] {"" , Define.DB_FIELD_RIGHT_EYE,Define.DB_FIELD_LEFT_EYE,Define.DB_FIELD_BOTH_EYES} ;
	private String[] strResult = new String[] {"" , "","",""} ;
	/**
	 * Indexed by cur_status after a correct answer, which is then 0 (green, level raised) or 1
	 * (blue, first correct).
	 */
	int[] top_color={Color.GREEN, Color.BLUE};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eyecheck);
		context = this;
		globalInfo = (GlobalInfo)getApplication();
		strCheckMsg[0] = "";
		strCheckMsg[1] = getString(R.string.right_eye);
		strCheckMsg[2] = getString(R.string.left_eye);
		strCheckMsg[3] = getString(R.string.both_eye);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Ads load only for non-premium users; for premium users interstitial stays null, which is
		// why onDestroy checks the same flag before displayInterstitial.
		if (globalInfo.app_premium == 0) {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
			adView.setAdSize(AdSize.BANNER);
			LinearLayout lladview = (LinearLayout) findViewById(R.id.adView);
			lladview.addView(adView);
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			adView.loadAd(adRequest);

			//--if use full..
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");

			AdRequest adRequest_is =new AdRequest.Builder()
			.build();
			interstitial.loadAd(adRequest_is);

		}

		mImageView = (ImageView)findViewById(R.id.image_view);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnNoAnswer= (Button) findViewById(R.id.btnNoAnswer);
		btnArrowLeft= (Button) findViewById(R.id.btnArrowLeft);
		btnArrowRight= (Button) findViewById(R.id.btnArrowRight);
		btnArrowTop= (Button) findViewById(R.id.btnArrowTop);
		btnArrowBottom= (Button) findViewById(R.id.btnArrowBottom);
		txtTop = (TextView) findViewById(R.id.txtTop);
		txtMain = (TextView) findViewById(R.id.text_main);
		ll_save = (LinearLayout) findViewById(R.id.llSave);
		//--custom size			
		context = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Makes the five answer buttons square at a tenth of the screen width, e.g. 1080 px wide
		// gives 108 px; all five share one LayoutParams object.
		Integer intsize = (int)(metrics.widthPixels*0.1);
		ViewGroup.LayoutParams resize_param = this.btnNoAnswer.getLayoutParams();
		resize_param.width = intsize; resize_param.height = intsize;
		btnArrowTop.setLayoutParams(resize_param); 
		btnArrowLeft.setLayoutParams(resize_param);
		btnNoAnswer.setLayoutParams(resize_param);
		btnArrowRight.setLayoutParams(resize_param); 
		btnArrowBottom.setLayoutParams(resize_param);
		
		txtMain.setText(getString(R.string.eye_test_method));
		// GetCalcData must run before ClickStart because the image sizes come from eye_scaleX/Y,
		// and SetPopup must run before ClickAnswer shows the popup.
		GetCalcData();
		MakeMenuItem();	 
		CreateDatabase();
		SetPopup();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 super.onCreateOptionsMenu(menu);
		 MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.menu.eyecheck, menu);
		  return true;
	}
	
	public void MakeMenuItem() {	

	}
	
	/**
	 * Builds the popup shown after each answer; ClickAnswer and the waiter callbacks toggle its
	 * four text views to show OK, NG, or the new level with an up arrow.
	 */
	public void SetPopup() {
		//レイアウトXMLから、Viewを作成
		LayoutInflater layoutInflater = 
				(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(R.layout.popup, null);

		//テキスト設定
		txtPopOK = (TextView)popupView.findViewById(R.id.poptext);
		txtPopNG = (TextView)popupView.findViewById(R.id.poparrowng);
		txtPopmemo = (TextView)popupView.findViewById(R.id.popmemo);
		txtPoparrowup = (TextView)popupView.findViewById(R.id.poparrowup);

		// The view was inflated without a parent, so its wrap-content size is set here explicitly.
		popupView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT));

		//PopupWindowの生成
		viewpop = findViewById(R.id.txtTop);
		popupWindow = new PopupWindow(viewpop);

		//PopupWindowに Viewをセット
		popupWindow.setContentView(popupView);

		//PopupWindowの表示サイズ設定
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
		switch (item.getItemId()) {
		case R.id.menu_training:
			// Switching to training mode here also makes later record requests open ActivityRecord
			// instead of ActivityRecordEyeCheck.
			this.globalInfo.app_mode = Define.APP_TRAINING; //継続モードに変更
			OpenActivity(MENU_TRAINING);
			return true;
		case R.id.menu_record:
			OpenActivity(MENU_RECORD);
			return true;
		case R.id.menu_help:
			OpenActivity(MENU_HELP);
			return true;
		case R.id.menu_back:
			finish();
			return true;
		}
	    return false;
	}
	
	private final int MENU_TRAINING = 1;
	private final int MENU_RECORD = 2;
	private final int MENU_HELP = 4;
	private final int MENU_BACK = 5;
	
	/**
	 * Training replaces this screen by finishing it; record and help are started for a result on
	 * top of it; any other value does nothing.
	 */
	public void OpenActivity(int select) {
		switch (select) {
		case MENU_TRAINING :
			Intent intent1 = new Intent(this,ActivityMain.class);
			startActivity(intent1);
			finish();
			break;
		case MENU_RECORD :
			Intent intent2;
			if (this.globalInfo.app_mode == Define.APP_TRAINING) {//継続モード
				intent2 = new Intent(this,ActivityRecord.class);
			} else {
				intent2 = new Intent(this,ActivityRecordEyeCheck.class);
			}
			startActivityForResult(intent2, MENU_RECORD);
			break;
		case MENU_HELP :
			Intent intent4 = new Intent(this,ActivityHelp.class);
			startActivityForResult(intent4,MENU_HELP);
			break;
		}
	}
	
	/**
	 * Converts each acuity level to an image size: mm = 0.725 / acuity, then pixels = dpi × mm /
	 * 25.4. E.g. acuity 0.04 gives 18.125 mm, about 228 px at 320 dpi; acuity 1 gives 0.725 mm,
	 * about 9 px. The log lines only report the display metrics.
	 */
	public void GetCalcData() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.d("test","density=" + metrics.density);
		Log.d("test","densityDpi=" + metrics.densityDpi); //160=1dp  320=2dp
		Log.d("test","scaledDensity=" + metrics.scaledDensity);
		Log.d("test","widthPixels=" + metrics.widthPixels);
		Log.d("test","heightPixels=" + metrics.heightPixels);
		Log.d("test","xDpi=" + metrics.xdpi);//dpi 
		Log.d("test","yDpi=" + metrics.ydpi);//dpi 
		for (int i = 0 ; i < eye_sight.length ; i++) {
			eye_mm[i] = ((float)0.0725/eye_sight[i]*10);
			eye_scaleX[i] = ((metrics.xdpi* eye_mm[i]/((float)2.54))/10);
			eye_scaleY[i] = ((metrics.ydpi* eye_mm[i]/((float)2.54))/10);
		}
	}

	/**
	 * Starts a right-eye test at level 0 with a random direction and clears strResult, so slots
	 * from an earlier test are not saved again. The start button stays disabled until ResultMsg
	 * enables it.
	 */
	public void ClickStart(View view) {
		backflag=0;
		this.check_mode = this.check_right;
		for (int i = 0 ; i < this.strResult.length; i++)  this.strResult[i] = "";
		view.setEnabled(false);
		txtMain.setVisibility(View.GONE);		
		mImageView.setVisibility(View.VISIBLE);
		ll_save.setVisibility(View.GONE);

		Random r = new Random();
		this.cur_number = r.nextInt(4);
		mImageView.setImageResource(this.img_eye[this.cur_number]);

//--image size scale
		this.cur_status = 0;
		this.cur_scale = 0;
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(
				(int)eye_scaleX[this.cur_scale] ,	
				(int)eye_scaleY[this.cur_scale]) 
		);

		txtTop.setText(Float.toString(eye_sight[cur_scale]));
		txtTop.setBackgroundColor(Color.DKGRAY);
	}

	public void ClickAnswer(View view) {
		backflag=0;
		blnStepUp = false;
		blnSecond = false;
		// Set to 1 for the correct arrow and -2 for the no-answer button; a wrong arrow leaves it
		// at -1.
		int value = -1;
		if (this.check_mode != 0) {
			if (view.getId() == R.id.btnArrowLeft) {
				if (this.cur_number == arrow_left) value = 1;
			} else if (view.getId() == R.id.btnArrowRight) {
				if (this.cur_number == arrow_right) value = 1;
			} else if (view.getId() == R.id.btnArrowTop) {
				if (this.cur_number == arrow_top) value = 1;
			} else if (view.getId() == R.id.btnArrowBottom) {
				if (this.cur_number == arrow_bottom) value = 1;
			} else if (view.getId() == R.id.btnNoAnswer) {
				value = -2;
			}
			// The no-answer button ends the test at once and reports the level below the current
			// one.
			if (value == -2) {
				ResultMsg(false);				
			} else {			
				//repeat checking...
				if (value == 1 && this.cur_status == 1)  {//double ok
					this.cur_status = 0;
					if (this.eye_sight.length-1 == this.cur_scale) {
						ResultMsg(true);
						return;
					} else {
						blnStepUp = true;
					}
				} else if (value == 1 && this.cur_status != 1)  {//repeat ok
					blnSecond = true;
					this.cur_status = 1;
				} else if (value == -1 && this.cur_status == -1) {
					ResultMsg(false);
					return;
				} else if (value == -1 && this.cur_status != -1) {
					this.cur_status = -1;
				}
				if (value == 1) {
					txtPopOK.setVisibility(View.VISIBLE);
					txtPopNG.setVisibility(View.GONE);
					txtPopmemo.setVisibility(View.GONE);
					txtPoparrowup.setVisibility(View.GONE);
				} else if (value == -1) {
					txtPopOK.setVisibility(View.GONE);
					txtPopNG.setVisibility(View.VISIBLE);
					txtPopmemo.setVisibility(View.GONE);
					txtPoparrowup.setVisibility(View.GONE);
				}
				// The popup drops below txtTop. The callback reads blnStepUp and cur_scale when it
				// runs, not when it is created, and on a step-up it hands off to waitSecond
				// instead of dismissing.
				popupWindow.showAsDropDown(txtTop,0,0);
				ComWaiter popWait = new ComWaiter(1000) {
					@Override
					public void execute() {
						if (popupWindow.isShowing()) {
							if (blnStepUp) {
								txtPopOK.setVisibility(View.GONE);
								txtPopNG.setVisibility(View.GONE);
								txtPopmemo.setText(Float.toString(eye_sight[cur_scale]));
								txtPopmemo.setVisibility(View.VISIBLE);
								txtPoparrowup.setVisibility(View.VISIBLE);
								waitSecond();
							} else {
								popupWindow.dismiss();
							}
						}
					}
				};
				popWait.start();
				
				// A step-up raises the level, while a first correct answer keeps the size and only
				// draws a new random direction.
				if (blnStepUp || blnSecond) {
					if (!blnSecond) this.cur_scale++;

					txtTop.setText(Float.toString(eye_sight[cur_scale]));
					// cur_status is 0 after a step-up and 1 after a first correct answer, so this
					// index stays within top_color.
					txtTop.setBackgroundColor(this.top_color[cur_status]);

					Random r = new Random();
					this.cur_number = r.nextInt(4);
					mImageView.setImageResource(this.img_eye[this.cur_number]);

					if (this.eye_sight.length == this.cur_scale) this.cur_scale = 0;

					mImageView.setLayoutParams(new LinearLayout.LayoutParams(
							(int)eye_scaleX[this.cur_scale] ,
							(int)eye_scaleY[this.cur_scale]) 
					);
					mImageView.refreshDrawableState();
				} else {
					// After a first wrong answer the same image stays, and the bar turns red and
					// shows the eye name and level.
					txtTop.setText(strCheckMsg[this.check_mode] + Float.toString(eye_sight[cur_scale]));
					txtTop.setBackgroundColor(Color.RED);
				}
			}//-2
		}//--0		
	}
	
	/**
	 * Second stage of the step-up popup: after the new level has been shown, the waiter closes the
	 * popup if it is still open.
	 */
	public void waitSecond() {
        ComWaiter popWait = new ComWaiter(1000) {
			@Override
			public void execute() {
				if (popupWindow.isShowing()) popupWindow.dismiss();
			}
		};
		popWait.start();		
	}

	/**
	 * complete is true only when the top level was passed twice. Otherwise the result is the level
	 * below the failed one, or the lowest level plus the "under" text when failing at index 0. The
	 * result waits in strResult[0] until ClickSave assigns it to an eye.
	 */
	public void ResultMsg(boolean complete) {
		mImageView.setVisibility(View.GONE);
		txtMain.setVisibility(View.VISIBLE);
		txtMain.setTextSize(24);

		if (complete) {
			this.strResult[0] = Float.toString(this.eye_sight[cur_scale]);
		} else {
			if (this.cur_scale > 0) {
				this.strResult[0] = Float.toString(this.eye_sight[cur_scale-1]);
			} else {
				this.strResult[0] = Float.toString(this.eye_sight[cur_scale]) + getString(R.string.under);
			}
		}
		txtMain.setText(getString(R.string.eye_test_finish) + "!\n" + getString(R.string.eyesight) + ":" + this.strResult[0]
				+"\n\n"+ getString(R.string.eye_test_msg));
		ll_save.setVisibility(View.VISIBLE);
		btnStart.setEnabled(true);
		btnStart.refreshDrawableState();
		txtTop.setText("[" +getString(R.string.result) + "]");
		txtTop.setBackgroundColor(Color.DKGRAY);
	}
	
	/**
	 * The row key is the date without time, so all saves on one day share a row. The first save
	 * inserts all three eye slots, with those not saved in this test left empty; later saves
	 * update only the column for check_mode. E.g. saving right then left inserts right_eye, then
	 * updates left_eye. The Japanese locale uses a different date format, so its keys differ from
	 * other locales.
	 */
	public void SaveDB() {
		 Cursor cursor = null;
		 SQLiteDatabase db = null;
		 try {
			dbStr = Define.DATADIR + this.getPackageName() + Define.DBDIR + Define.DB_FILENAME;                     
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Locale locale = Locale.getDefault();
			
			if (locale.equals(Locale.JAPAN)) {
				sdf.applyPattern("yyyy'年'MM'月'dd'日'");
			} else {
				sdf.applyPattern("yyyy/MM/dd");
			}
			String strRegDate = sdf.format(Calendar.getInstance().getTime());
		    db = SQLiteDatabase.openOrCreateDatabase(dbStr, null);
			String query_table1,query_record;		 
			// Created here too because CreateDatabase builds tables only for a new file, which may
			// lack this table.
			query_table1 = "CREATE TABLE IF NOT EXISTS EYECHECK_REC ( id INTEGER PRIMARY KEY , regtime STRING , right_eye STRING , left_eye STRING,both_eyes STRING ) ";		        
	        db.execSQL(query_table1);
	        query_record = "SELECT * FROM EYECHECK_REC where regtime=?";        
            cursor = db.rawQuery(query_record, new String[] {strRegDate});
			if (cursor.getCount() == 0) {
				query_record = "INSERT INTO EYECHECK_REC (regtime,right_eye,left_eye,both_eyes) VALUES ( ?,?,?,? )";
					db.execSQL(query_record, new Object[] {strRegDate, this.strResult[1], this.strResult[2], this.strResult[3]});
			} else {
				query_record = "UPDATE EYECHECK_REC SET "+ this.strDB_FIELD[this.check_mode] + "=? where regtime=?";
				db.execSQL(query_record, new Object[] {this.strResult[this.check_mode], strRegDate});
			}
			
			ComUtil.ShowToastShort(this,getString(R.string.save_msg));
	  } catch (Exception e) {
	    	ComUtil.ShowToast(this,getString(R.string.err_msg));
	    	return ;
	  } finally {
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	 }
	}
	
	/**
	 * Creates the data directory, and both tables only when the database file is missing. An
	 * existing file is left as it is, and any error is silently ignored.
	 */
	public void CreateDatabase() { 
		 SQLiteDatabase db = null;
		 try {
			ComFile.mkdir_p(Define.DATADIR + this.getPackageName() + Define.DBDIR);
			dbStr = Define.DATADIR + this.getPackageName() + Define.DBDIR + Define.DB_FILENAME;
			if (!ComFile.IsFileExist(dbStr)) {
			    db = SQLiteDatabase.openOrCreateDatabase(dbStr, null);
				String query_table1,query_table2;		    
				query_table1 = "DROP TABLE IF EXISTS EXAM_REC";
				query_table2 = "CREATE TABLE EXAM_REC ( id INTEGER PRIMARY KEY , regtime STRING , interval_idx INTEGER , interval_time STRING ) ";	    
				db.execSQL(query_table1);
		        db.execSQL(query_table2);

		        query_table1 = "DROP TABLE IF EXISTS EYECHECK_REC";
				query_table2="CREATE TABLE EYECHECK_REC ( id INTEGER PRIMARY KEY , regtime STRING , right_eye STRING , left_eye STRING,both_eyes STRING ) ";		        
		        db.execSQL(query_table1);
		        db.execSQL(query_table2);
			}
		  } catch (Exception e) {
	    	return ;
		  } finally {
			if (db != null) db.close();
		 }
	}
	
	/**
	 * Copies the shown result into the chosen eye's slot and saves it. An unrecognised button
	 * keeps the previous check_mode, which is check_right from ClickStart unless an earlier save
	 * changed it.
	 */
	public void ClickSave(View view) {
		if (view.getId() == R.id.btnRight) {
			this.check_mode = this.check_right;
		} else if (view.getId() == R.id.btnLeft) {
			this.check_mode = this.check_left;
		} else if (view.getId() == R.id.btnBoth) {
			this.check_mode = this.check_both;
		}
		this.strResult[this.check_mode] = this.strResult[0]; //0 = result value
		SaveDB();		
	}

	public void ClickMenu(View view) {
		 this.openOptionsMenu();		
	}

	public void ClickMenuTab(View view) {
		backflag=0;
		if (view.getId() == R.id.btnRecordEyeCheck) {  
			OpenActivity(MENU_RECORD);
		} else if (view.getId() == R.id.btnHelpEyeCheck) {
			OpenActivity(MENU_HELP);
		}
	}
	public void ClickClose(View view) {
		finish();
	}
	
    @Override
    public void onResume() {
       super.onResume();
    }
    
	/**
	 * Back needs two presses: the first only shows a warning toast, and the second goes to the
	 * default handling. Other keys and actions pass straight through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean b = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
		   	if (keyCode == KeyEvent.KEYCODE_BACK){
				if (backflag ==0){
					backflag=1;
					ComUtil.ShowToastShort(this,getString(R.string.back_msg));
				} else if (backflag ==1){
					backflag=2;
					b = super.onKeyDown(keyCode, event);				
				}
		   	} else {
		   		b = super.onKeyDown(keyCode, event);				
		   	}
		} else {
	   		b = super.onKeyDown(keyCode, event);						
		}
		return b;
	}
	
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	/**
	 * For non-premium users the interstitial shows as the screen closes; any ad failure is caught
	 * so that super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
	    if (globalInfo.app_premium == 0) {
	    	try {
	    		displayInterstitial();
	    	} catch (Exception e) { }    	
	    }
	    super.onDestroy();
	}
}
