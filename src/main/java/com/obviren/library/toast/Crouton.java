/*
 * Shows a coloured text bar inside the view group with the given id and removes it after three
 * seconds. makeText only stores its arguments. show looks up the group, builds a padded, centred
 * white TextView on the style's background, adds it at the top and posts its removal on the main
 * looper. If the id does not resolve to a ViewGroup, show does nothing.
 */
package com.obviren.library.toast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 在指定布局顶部显示的提示条，3 秒后移除
 */
public class Crouton {

	private static final long DURATION = 3000;

	private final Activity mActivity;
	private final CharSequence mText;
	private final Style mStyle;
	private final int mViewGroupResId;

	private Crouton(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		mActivity = activity;
		mText = text;
		mStyle = style;
		mViewGroupResId = viewGroupResId;
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style,
			int viewGroupResId) {
		return new Crouton(activity, text, style, viewGroupResId);
	}

	public void show() {
		View found = mActivity.findViewById(mViewGroupResId);
		if (!(found instanceof ViewGroup)) {
			return;
		}
		final ViewGroup group = (ViewGroup) found;
		final TextView view = new TextView(mActivity);
		// 10 dp of padding, rounded to pixels; a density of 1.5 gives 15.
		int padding = (int) (10 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
		view.setPadding(padding, padding, padding, padding);
		view.setText(mText);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(mStyle.backgroundColor);
		if (group instanceof FrameLayout) {
			// 放在最上层，靠顶部
			group.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		} else {
			// Other groups get the bar as child 0. In a vertical LinearLayout, for example, it
			// comes first and pushes the other children down.
			group.addView(view, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Each show schedules its own removal, so several bars can be visible at once and each one
		// leaves 3000 ms after it was added.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				group.removeView(view);
			}
		}, DURATION);
	}
}
