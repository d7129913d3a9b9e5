/*
 * TextView subclass with the two standard constructors and setTextW, which sets the given text.
 */
package com.obviren.easydraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 分类文字
 */
public class ImageTextView extends TextView {

	public ImageTextView(Context context) {
		super(context);
	}

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextW(Context context, String text) {
		setText(text);
	}
}
