/*
 * Shows the help string at text size 20 on its own screen; ClickClose finishes this screen.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ActivityHelp extends Activity {
	GlobalInfo globalInfo;
	TextView txtHelp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
		 globalInfo = (GlobalInfo)getApplication();

		 txtHelp = (TextView) findViewById(R.id.txtHelp);
		 txtHelp.setTextSize(20);
		 txtHelp.setText(this.getString(R.string.help_msg));
    }
    
	 public void ClickClose(View view) {
		 this.finish();
	 }	 

}
