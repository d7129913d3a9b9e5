/*
 * TextView subclass with the two standard constructors and updateText, which only sets the given
 * text.
 */
package com.obviren.easydraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题
 */
public class TitleTextView extends TextView {

	public TitleTextView(Context context) {
		super(context);
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateText(String text) {
		setText(text);
	}
}
