/*
 * ListView that, when its layout height is WRAP_CONTENT, measures itself at the height of all its
 * rows. This lets it sit inside a ScrollView that does the scrolling.
 */
package com.obviren.easydraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 满布列表，可放在 ScrollView 中
 */
public class DrawFullListView extends ListView {

	public DrawFullListView(Context context) {
		super(context);
	}

	public DrawFullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawFullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// WRAP_CONTENT 时按全部内容高度测量
		if (getLayoutParams() != null && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec. AT_MOST with that
			// bound lets ListView add up every row's height.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
