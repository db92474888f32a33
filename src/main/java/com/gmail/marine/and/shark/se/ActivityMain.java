/*
 * Shows the training screen. The user picks a picture from a gallery, and a timed session runs for
 * a configured interval. When it ends, a row is written to a local SQLite file and a summary
 * dialog is shown. Settings are read from shared preferences in onCreate and read again after the
 * settings screen returns. Menu and tab buttons route through OpenActivity to the other screens
 * and the share action. The GlobalInfo application object carries app_mode and app_premium between
 * screens, and app_premium decides whether banner and interstitial ads are created.
 */
package com.gmail.marine.and.shark.se;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gmail.marine.and.shark.cm.ClsListView;
import com.gmail.marine.and.shark.cm.ComFile;
import com.gmail.marine.and.shark.cm.ComUtil;
import com.gmail.marine.and.shark.cm.ComWaiter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityMain extends ActivityMenu {
	/**
	 * Created only when app_premium is 0 in onCreate, so it stays null for premium users; every
	 * use must sit behind the same check.
	 */
	private InterstitialAd interstitial;
	AdView adView;

	GlobalInfo globalInfo;

	private String dbStr = null;
	private boolean start_mode=false;
	private Button btnStart=null;
	/**
	 * Back-key state: 0 means armed, 1 means one press was already warned about, and 2 means the
	 * activity is closing. Each Click handler resets it to 0.
	 */
	private int backflag = 0;
	
	private final int MENU_SETTING = 0;
	private final int MENU_EXAM = 1;
	private final int MENU_RECORD = 2;
	private final int MENU_SHARE = 3;
	private final int MENU_HELP = 5;
	private final int MENU_LICENSE = 6;
	
	private ImageView mImageView;
	private Gallery gallery;
	
	private AutoOpen autoOpen;
	
	/**
	 * Timer length in milliseconds. It is replaced by getPreferenceValue as view_interval_idx
	 * times 30 seconds.
	 */
	public Integer view_interval = Define.DEF_VIEW_INTERVAL;
	public Integer view_interval_idx = 10;
	public Integer view_mode = 0;
	/**
	 * Index into both mThumbIds and mObjIds. It is read from preferences, so a stored value
	 * outside 0..11 would break both lookups.
	 */
	public Integer view_image_idx = 0;
	
	/**
	 * Pictures shown in the main image and the gallery. The order must match mObjIds, because both
	 * arrays are indexed by the same view_image_idx.
	 */
	private Integer[] mThumbIds = {
			R.drawable.butterfly,
			R.drawable.fish,
			R.drawable.baloon,
			R.drawable.bird,
			R.drawable.camel,
			R.drawable.cat,
			R.drawable.circle,
			R.drawable.hourse,
			R.drawable.penguin,
			R.drawable.tree,
			R.drawable.turip,
			R.drawable.ball
	};
	
	/**
	 * Hint pictures used as the popup background, with entry i paired with mThumbIds entry i.
	 */
	private Integer[] mObjIds = {
			R.drawable.obj_butterfly,
			R.drawable.obj_fish,
			R.drawable.obj_baloon,
			R.drawable.obj_bird,
			R.drawable.obj_camel,
			R.drawable.obj_cat,
			R.drawable.obj_circle,
			R.drawable.obj_hourse,
			R.drawable.obj_penguin,
			R.drawable.obj_tree,
			R.drawable.obj_turip,
			R.drawable.obj_ball
	};
	
	ClsListView clsListview;

	ListView lv;
    
	Button btnMenu;
	TextView txtPopText;
	PopupWindow popupWindow;
	View viewpop;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        globalInfo = (GlobalInfo) getApplication();

        // Entering this screen always resets the shared mode to training. This matters because
        // MENU_RECORD later picks the record screen from this value.
        globalInfo.app_mode = Define.APP_TRAINING;

		//-----------------------------------
		// 画面消灯対応
		//-----------------------------------
		Window win = getWindow();
		// Keeps the display awake so the screen does not sleep during a timed session.
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // app_premium is loaded into GlobalInfo by the opening screen. Zero means ads are set up;
        // any other value skips both ad objects.
        if ( globalInfo.app_premium == 0  ) {

    		//-----------------------------------
    		// 広告バナーの表示
    		//-----------------------------------
    		// Create the AdView and load a request.
    		adView = new AdView(this);
    		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    		adView.setAdSize(AdSize.BANNER);

    		// Add the AdView to the view hierarchy. The view will have no size
    		// until the ad is loaded.
    		LinearLayout lladview = (LinearLayout) findViewById(R.id.adView);
    		lladview.addView(adView);

    		// Initiate a generic request to load it with an ad.
    		AdRequest adRequest = new AdRequest.Builder().build();
    		adView.loadAd(adRequest);

    		//-----------------------------------
    		// 広告インタースティシャルの読込
    		//-----------------------------------
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

    		AdRequest adRequest_is = new AdRequest.Builder().build();
    		interstitial.loadAd(adRequest_is);
    		
		}
    		
		mImageView=(ImageView)findViewById(R.id.image_view);
		btnStart=(Button)findViewById(R.id.btnStart);
		btnMenu=(Button)findViewById(R.id.btnMenu);


		//-----------------------------------
		// Preference Valueの読込
		//-----------------------------------
		getPreferenceValue();

		//-----------------------------------
		// データベースの作成
		//-----------------------------------
		this.CreateDatabase();
	
		mImageView.setImageResource(mThumbIds[view_image_idx]);
		mImageView.setVisibility(ImageView.VISIBLE);		
		
		// The popup is built once here. ClickImage and the gallery listener only show or dismiss
		// it.
		SetPopup();

	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays false for unknown item ids, so the system still gets a chance to handle them.
		boolean ret = false;
		
		switch (item.getItemId()) {
		case R.id.menuitem1:
			OpenActivity(MENU_SETTING);
			ret=true;
			break;
		case R.id.menuitem2:
			// The mode is switched before opening the eye-check screen, which replaces this
			// activity.
			globalInfo.app_mode = Define.APP_EYECHECK;
			OpenActivity(MENU_EXAM);
			ret=true;
			break;
		case R.id.menuitem3:
			OpenActivity(MENU_RECORD);
			ret=true;
			break;
		case R.id.menuitem4:
			OpenActivity(MENU_SHARE);
			ret=true;
			break;
		case R.id.menuitem5:
			finish();
			ret=true;
			break;

		case R.id.menuitemhelp:
			OpenActivity(MENU_HELP);
			ret=true;
			break;
		
		case R.id.menuitem7:
			OpenActivity(MENU_LICENSE);
			ret=true;
			break;

		}

		return ret;
	}

	
	public void SetPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so explicit wrap-content layout params are set on it next.
		View popupView = layoutInflater.inflate(R.layout.popup_hint, null);
		
		txtPopText = (TextView) popupView.findViewById(R.id.poptext);
		popupView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		viewpop = findViewById(R.id.btnMenu);

		// The popup is first constructed around the menu button view, then given the inflated hint
		// layout as its real content.
		popupWindow = new PopupWindow(viewpop);
		popupWindow.setContentView(popupView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

 
	public void setGallery() {
		// Hides the single image and shows the gallery in its place. A tap in the gallery swaps
		// them back.
		mImageView.setVisibility(ImageView.GONE);		
		mImageView.refreshDrawableState();

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setVisibility(ImageView.VISIBLE);		

		gallery.setAdapter(new ImageAdapter(this, mThumbIds));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The gallery adapter is built from mThumbIds, so position is a valid index into
				// both picture arrays.
				mImageView.setImageResource(mThumbIds[position]);

				gallery.setVisibility(ImageView.INVISIBLE);

				mImageView.setVisibility(ImageView.VISIBLE);		

				// ----------------------------------------
				// 設定情報の保存
				// ----------------------------------------
				ComFile.SavePrefValue(getApplicationContext(), Define.KEY_VIEW_IMAGE,position);
				view_image_idx = position;

				// An open hint would show the old picture's hint, so it is closed after a new
				// picture is chosen.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		gallery.refreshDrawableState();

	}

	public void setImageBitmap(Bitmap bmp) {
		mImageView.setImageBitmap(bmp);
	}

	public void getPreferenceValue(){
		view_interval_idx = ComFile.GetIntSharedPrefValue(this,Define.KEY_VIEW_INTERVAL_IDX);
		// Converts the stored step count to milliseconds in 30-second steps. For example, an index
		// of 4 gives 4 × 30 × 1000 = 120000 ms, which is two minutes, and an index of 0 gives 0,
		// which ClickStart refuses.
		view_interval = view_interval_idx * 30 * 1000;
		view_mode     = ComFile.GetIntSharedPrefValue(this,Define.KEY_VIEW_TRIAL_MODE);
		view_image_idx = ComFile.GetIntSharedPrefValue(this,Define.KEY_VIEW_IMAGE);

	}
	
	public void CreateDatabase(){
		SQLiteDatabase db = null;
		
		// Any failure, including directory creation, is swallowed and leaves the tables uncreated.
		// The finally block still closes an opened handle.
		try{
			ComFile.mkdir_p( Define.DATADIR+getPackageName()+Define.DBDIR);
			dbStr=Define.DATADIR+getPackageName()+Define.DBDIR+Define.DB_FILENAME;
			// Tables are created only when the file is absent, so an existing file keeps its rows.
			if ( ComFile.IsFileExist(dbStr) == false ){
				db = SQLiteDatabase.openOrCreateDatabase(dbStr, null);
				String query_table1 = "DROP TABLE IF EXISTS EXAM_REC";
				// Training records hold the timestamp text, the interval step index and the
				// elapsed seconds.
				String query_table2 = "CREATE TABLE EXAM_REC ( id INTEGER PRIMARY KEY , regtime STRING , interval_idx INTEGER , interval_time STRING ) ";
				db.execSQL(query_table1);
				db.execSQL(query_table2);
				query_table1 = "DROP TABLE IF EXISTS EYECHECK_REC";
				// Eye-check records hold a timestamp and three result columns for the right eye,
				// the left eye and both eyes.
				query_table2 = "CREATE TABLE EYECHECK_REC ( id INTEGER PRIMARY KEY , regtime STRING , right_eye STRING , left_eye STRING,both_eyes STRING ) ";
				db.execSQL(query_table1);
				db.execSQL(query_table2);
			}
		}catch(Exception e ){
		}finally {
			if (db != null) {
				db.close();
			}
		}

	}

	public void ShowShareDialog(){
		//-----------------------------------
		// ローカル変数の定義
		//-----------------------------------
		String fileStr = Define.SD_DIR + getPackageName()+Define.FILEDIR+Define.SHARE_FILE;
		OutputStream os = null;

		try{
			//-----------------------------------
			// ディレクトリの作成
			//-----------------------------------
			ComFile.mkdir_p( Define.SD_DIR + getPackageName()+"/" );
			ComFile.mkdir_p( Define.SD_DIR + getPackageName()+Define.FILEDIR );

			//-----------------------------------
			// 画像ファイルの生成
			//-----------------------------------
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mThumbIds[view_image_idx]);

			os = new FileOutputStream(fileStr);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);						
			os.flush();
			os.close();

		}catch(Exception e){
			// エラー発生
			try{
				if (os != null) os.close();
			}catch(Exception e1){
			}
			// Toastメッセージの表示
			ComUtil.ShowToast(this,getString(R.string.select_image_msg) );
			// On any write error the stream is closed, a toast asks the user to select an image,
			// and the chooser is never opened.
			return;
		}

			//-----------------------------------
			// 共有ダイアログの表示
			//-----------------------------------
			final Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/png");
			send.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+ fileStr ));
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				// If no app can handle the send, the exception is ignored and nothing is shown.
				startActivity(Intent.createChooser(send,getString(R.string.select_app_msg)));
			} catch (ActivityNotFoundException e) {
				;
			}
		
	}

	public void OpenActivity(int select){
		switch (select) {
			case MENU_SETTING:
				Intent iPref = new Intent(this, ActivitySetting.class);
				// Started for a result so that onActivityResult can reload preferences when
				// settings close.
				startActivityForResult(iPref, MENU_SETTING);	
				break;
	
			case MENU_EXAM:
				Intent iEye = new Intent(this, ActivityEyeCheck.class);
				startActivity(iEye);
				// This screen finishes itself, so returning from the eye check does not come back
				// here.
				finish();
				break;
	
			case MENU_RECORD:
				Intent iRecord;
				// The record screen shown depends on the current app_mode: the training list or
				// the eye-check list.
				if( globalInfo.app_mode == Define.APP_TRAINING) {
			    	iRecord = new Intent(this, ActivityRecord.class);
				} else {
			    	iRecord = new Intent(this, ActivityRecordEyeCheck.class);
				}

				startActivityForResult(iRecord, MENU_RECORD);	
				break;
	
			case MENU_SHARE:
				this.ShowShareDialog();
			break;

			case MENU_HELP:
				Intent iSETHelp = new Intent(this, ActivityHelp.class);
				startActivityForResult(iSETHelp, MENU_HELP);	
				break;

			case MENU_LICENSE:
				Intent iPremiumService = new Intent(this, MainActivity.class);
				startActivityForResult(iPremiumService, MENU_LICENSE);	
				break;
				 
		}
				
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    	super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    	
    	// Only the settings screen changes interval, mode or picture, so only its return triggers
    	// a reload.
    	if(requestCode == MENU_SETTING){
    		getPreferenceValue();
    	}
    	
    }
    
	public void ClickStart( View view ){
		backflag = 0;

		// Acts as a toggle. While a session runs, a press cancels the timer and restores the Start
		// label.
		if( start_mode ) {
			autoOpen.cancel();

			start_mode = false;
			btnStart.setText( getString(R.string.start) ) ;
			btnStart.setTextColor(Color.BLACK);
			ComUtil.ShowToastShort( this,getString(R.string.stop_msg) );
		} else {
			// A zero view_mode or a zero interval means the user has not finished setup, so a
			// dialog is shown instead of starting.
			if ( view_mode == 0) {
				ComUtil.OKDialog(this,getString(R.string.message), getString(R.string.setting_msg));
			} else if ( view_interval == 0) {
				ComUtil.OKDialog(this,getString(R.string.message), getString(R.string.settingtime_msg_));
			} else {
				start_mode = true;
				btnStart.setText( getString(R.string.stop) ) ;
				btnStart.setTextColor(Color.RED);

				// A new waiter is created for each start, with the interval in milliseconds.
				autoOpen = new AutoOpen(view_interval);
				autoOpen.start();

			}

		}
	}

	public void ClickImage( View view ){
		try {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Uses the hint picture that pairs with the selected image. Any failure to show
				// the popup becomes a short error toast.
				txtPopText.setBackgroundResource(mObjIds[view_image_idx]);
				// Drops the popup 10 pixels below the menu button.
				popupWindow.showAsDropDown(btnMenu, 0, 10);
			}
		} catch (Exception ex) {
			ComUtil.ShowToastShort( this,getString(R.string.err_hint) );
		}
	}
		

	public void ClickSelect( View view ){
		backflag = 0;
		setGallery();
	}

	public void ClickMenu( View view ){
		backflag = 0;
		this.openOptionsMenu();
	}

	
	public void ClickMenuTab( View view ) {
		backflag = 0;
		
		// Maps each tab button id to its menu code. Unknown ids do nothing.
		if(view.getId()  == R.id.btnSetting ){
			OpenActivity(MENU_SETTING);
		} else if(view.getId()  == R.id.btnRecordMain ){
			OpenActivity(MENU_RECORD);
		} else if(view.getId()  == R.id.btnShare ){
			OpenActivity(MENU_SHARE);
		} else if(view.getId()  == R.id.btnHelp ){
			OpenActivity(MENU_HELP);
		} else if(view.getId()  == R.id.btnUpgrade ){
			OpenActivity(MENU_LICENSE);
		}
	}
	
	public void ClickClose( View view ) {
		backflag = 0;	
		finish();
	}
    
    public class AutoOpen extends ComWaiter {

    	public AutoOpen( int waitMilliSeconds ) {
    		super( waitMilliSeconds );
        }

        /**
         * Runs the end of the session. It acts only if start_mode is still true, so a stop press
         * or onDestroy that cleared the flag turns it into a no-op.
         */
        public void execute() {

			if( start_mode){
				start_mode = false;
				btnStart.setText( getString(R.string.start) ) ;
				btnStart.setTextColor(Color.BLACK);
				
				// ----------------------------------------
				// 経過時間を求める
				// ----------------------------------------
				Integer sec_count = view_interval / 1000;
				Integer min_count = 0;
				String time_msg = "";
				
				if( sec_count > 59 ) {
					min_count = (sec_count / 60);
					Integer sec_mod = sec_count % 60;
					
					if ( sec_mod == 0 ){
						time_msg = min_count + getString(R.string.min);
					}else {
						time_msg = min_count.toString() + getString(R.string.min) + sec_mod.toString() + getString(R.string.sec);
					}
					
				} else {
					time_msg = sec_count + getString(R.string.sec);
				}
				
				// ----------------------------------------
				// 記録の保存
				// ----------------------------------------
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Locale locale = Locale.getDefault();
				// Uses a Japanese date pattern only when the default locale equals Locale.JAPAN,
				// and a numeric pattern otherwise.
				if (locale.equals(Locale.JAPAN) ) {
					sdf.applyPattern("yyyy'年'MM'月'dd'日 'HH'時'mm'分'ss'秒'");
				}else {
					sdf.applyPattern("yyyy/MM/dd HH:mm:ss");
				}
				
				SQLiteDatabase db = null;
				try{
					String strRegDate = sdf.format(Calendar.getInstance().getTime());

					//データベースを開く
					db = SQLiteDatabase.openOrCreateDatabase(dbStr, null);

					// The table is created again if missing, so the insert still works if the
					// first-run setup failed.
					String query_table1 = "CREATE TABLE IF NOT EXISTS EXAM_REC ( id INTEGER PRIMARY KEY , regtime STRING , interval_idx INTEGER , interval_time STRING ) ";
					db.execSQL(query_table1);
					
					// データの挿入
					String query_record = "INSERT INTO EXAM_REC (regtime,interval_idx,interval_time) VALUES ( '" 
							+ strRegDate + "','" + view_interval_idx.toString() + "','" + sec_count.toString() + "')";
					db.execSQL(query_record);
										
					ComUtil.OKDialog(ActivityMain.this,getString(R.string.message), time_msg + getString(R.string.passed_msg) + "\n" + getString(R.string.thankyou_msg) );
					
				} catch(Exception e) {
					// A failure shows an error toast instead of the summary dialog. The finally
					// block closes the database either way.
					ComUtil.ShowToast(ActivityMain.this,getString(R.string.err_msg) );
				} finally {
					if (db != null) {
						db.close();
					}

				}

			}	
			
        }
    }
	
	// アプリケーショを再開
	@Override
	public void onResume() {
		super.onResume();
	}

	//=======================================
	//	BACKキーの動作
	//=======================================
	 @Override
	   public boolean onKeyDown(int keyCode, KeyEvent events)
	 {
	    final boolean handled;
	    if (events.getAction() == KeyEvent.ACTION_DOWN)
	    {
	    	if (keyCode == KeyEvent.KEYCODE_BACK)
	    	{
				// Requires two back presses to leave: the first only shows a warning toast. The
				// second is passed to the default handling, and later presses are swallowed.
				if( backflag == 0 ){
					backflag = 1;
					handled = true;
					ComUtil.ShowToastShort( this,getString(R.string.back_msg) );
				}else
				if( backflag == 1 ){
		        	backflag = 2;
		        	handled = super.onKeyDown(keyCode, events);
		        }else{
		        	handled = true;			//処理無し（Back無効）
				}
	    	} else {
	        
	        	handled = super.onKeyDown(keyCode, events);
	    	}
	    }else{
	    	handled = super.onKeyDown(keyCode, events);
	    }
	    return handled;
	 }

	 public void displayInterstitial() {
		 // Shows the interstitial only once its load has finished; otherwise nothing happens.
		 if (interstitial.isLoaded()) {
			 interstitial.show();
		 }
	 }


	@Override
	public void onDestroy() {
		// 終了のフラグ設定
		start_mode = false;

		//-----------------------------------
		// 広告バナーの破棄
		//-----------------------------------
		try {
			if (adView != null) {
				adView.destroy();
			}
		} catch(Exception e){
		}
		
		//-----------------------------------
		// タイマの消去
		//-----------------------------------
		try{
			if( autoOpen != null ){
				autoOpen.cancel();
				autoOpen = null;
			}
		} catch(Exception e){
		}
		
		//-----------------------------------
		// インタースティシャル広告の表示
		//-----------------------------------
		if( globalInfo.app_premium == 0 ) {
			try{
				displayInterstitial();
			} catch(Exception e){
			}
		}
		
		super.onDestroy();
	}

}
