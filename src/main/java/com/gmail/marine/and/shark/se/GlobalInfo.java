package com.gmail.marine.and.shark.se;

import android.app.Application;

public class GlobalInfo extends Application {

	/**
	 * Empty means no row is selected. The heading row's id is also empty.
	 */
	String del_id = "";				// Activity Record で Database 削除するキー

    Integer app_mode = 0;
    int app_premium = 0;
}
