/*
 * Start screen that restores the premium flag into the shared GlobalInfo object and then sends the
 * user to training or the eye check. Each choice sets app_mode before starting the next screen and
 * finishes itself, so back from there does not return here.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

public class ActivityOpening extends Activity {
	
	GlobalInfo globalInfo;
	
	// Debug tag, for logging
	static final String TAG = "SmartEyeWallet";
	
    static final String SKU_PREMIUM = "premium";
    static final String SKU_INFINITE_GAS = "infinite_gas";
    static final String SKU_GAS = "gas";

    static final int RC_REQUEST = 10001;

    static final int TANK_MAX = 2;
    
    static int[] TANK_RES_IDS = {
        R.drawable.book, R.drawable.share	
    };

    int mTank;
    boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opening);
        
        // GlobalInfo is shared across screens, so values set here are seen by ActivityMain.
        globalInfo = (GlobalInfo) getApplication();
        
        // The saved premium value is restored from its SharedPreference.
        loadData();

    }

	public void ClickTraining(View view) {
		//-----------------------------------
		// App Modeの設定
		//-----------------------------------
		globalInfo.app_mode = Define.APP_TRAINING;
		
		Intent intent = new Intent(this,ActivityMain.class);
		startActivity(intent);
		finish();
	}


	public void ClickEyeCheck(View view) {
		//-----------------------------------
		//　App Modeの設定
		//-----------------------------------
		globalInfo.app_mode = Define.APP_EYECHECK;

		Intent intent = new Intent(this,ActivityEyeCheck.class);
		startActivity(intent);
		finish();
	}

    /**
     * Reads the premium value from the default shared preferences, using 0 when the key is absent.
     * Zero is treated downstream as non-premium.
     */
    void loadData() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        globalInfo.app_premium = sp.getInt("premium_se", 0);
        Log.d(TAG, "Loaded data: premium = " + String.valueOf(globalInfo.app_premium));
    }
}
