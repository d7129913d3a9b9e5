/*
 * Detects two presses within 2000 ms through one timestamp, lastPressTime, which both methods
 * share. onKeyDown handles only the back key and exits the app itself, while onKeyDownW reports
 * the second press for the caller to act on.
 */
package com.obviren.easydraw.utils;

import android.app.Activity;
import android.view.KeyEvent;

import com.obviren.easydraw.MyApplication;

//双击退出
public class DoubleClickExitHelper {
	private Activity mActivity;
	
	private long lastPressTime=0;
	
	public DoubleClickExitHelper(Activity activity){
		this.mActivity = activity;
	}

	public  boolean onKeyDown(int keyCode, KeyEvent event)
	{     
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			long t = System.currentTimeMillis();
			// lastPressTime starts at 0, so the first press never counts as a second press.
			if(t-lastPressTime < 2000L){
				MyApplication.getInstance().exit();
			}else{
				lastPressTime = t;
			}
			return true;
		}
		
		return false;
	}


	
	//双击退出
	public  boolean onKeyDownW(int keyCode, KeyEvent event)
	{     
		long t = System.currentTimeMillis();
		if(t-lastPressTime < 2000L){
			return true;
		}else{
			lastPressTime = t;
		}
		return false;
	}
	

}
