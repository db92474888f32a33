/*
 * Runs execute once after a fixed delay through an Android Handler, with start, cancel and reset
 * to arm, disarm and re-arm it; subclasses override execute.
 */
package com.gmail.marine.and.shark.cm;

import android.os.Handler;

public class ComWaiter {
	protected boolean waiting = false;
	/**
	 * Bound to the constructing thread's Looper, so execute runs on that thread.
	 */
	protected Handler handler = new Handler();
	protected Runnable runnable;
	protected int waitMilliSeconds ;

	protected ComWaiter(int milliSeconds) {
		this.waitMilliSeconds =milliSeconds;
		runnable = new Runnable() {
			@Override
			public void run() {
				execute();
			}
		};
	}
	
	public void execute() {
		return;
	}


	public void start() {
		waiting = true;
		handler.postDelayed(runnable, this.waitMilliSeconds );
	}
	
	public void cancel() {
		if(waiting) {
			waiting = false;
			handler.removeCallbacks(runnable);
		}
	}
	
	protected void reset() {
		this.cancel();
		this.start();
	}
}
