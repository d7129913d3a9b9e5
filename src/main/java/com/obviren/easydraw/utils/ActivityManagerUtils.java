/*
 * Lazily created singleton that keeps activities in the order they were added, so the last one
 * added counts as the top. removeAllActivity finishes each entry that is not already finishing and
 * then empties the list.
 */
package com.obviren.easydraw.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理队列
 */
public class ActivityManagerUtils {
	private static ActivityManagerUtils mInstance = null;
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static ActivityManagerUtils getInstance() {
		if (mInstance == null)
			mInstance = new ActivityManagerUtils();
		return mInstance;
	}

	public void addActivity(Activity ac) {
		mActivities.add(ac);
	}

	/** 结束所有Activity */
	public void removeAllActivity() {
		for (Activity ac : mActivities) {
			if (!ac.isFinishing())
				ac.finish();
		}
		mActivities.clear();
	}

	public Activity getTopActivity() {
		// Returns null when nothing is registered; otherwise it returns the entry added last.
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}
}
