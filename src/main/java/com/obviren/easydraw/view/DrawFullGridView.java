/*
 * A GridView that, with wrap_content height, measures to its full content height. When
 * setIsLine(true) is set, it draws inset divider lines in dispatchDraw after its children, using a
 * column count taken from the first child's width.
 */
package com.obviren.easydraw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.obviren.easydraw.R;

/**
 * 满布
 */
public class DrawFullGridView extends GridView {

	/**
	 * Off by default; dispatchDraw checks it on every draw, so a change shows on the next redraw.
	 */
	private boolean mIsLine = false;

	public DrawFullGridView(Context context) {
		super(context);
	}

	public DrawFullGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawFullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measuring with the largest AT_MOST size makes the grid report its full content height,
		// so it can sit inside a scrolling parent without scrolling itself.
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {

			int heightSpec = MeasureSpec.makeMeasureSpec(
					536870911, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, heightSpec);

			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if(isIsLine()){
		View firstChild = getChildAt(0);
		if (firstChild == null || firstChild.getWidth() == 0) {
			return;
		}
		//获取当前GridView的宽度/第一个子view的宽度得到每行能显示的view的数量，即列数
		int column = getWidth() / firstChild.getWidth();
		// Integer division: a 720 px grid with 240 px children gives 3 columns, and a child wider
		// than the grid gives 0, which skips drawing.
		if (column == 0) {
			return;
		}
		//获取GridView 子view的数量
		int childCount = getChildCount();
		System.out.println("子view的总数childCount==" + childCount);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		//设置分割线的颜色
		paint.setColor(this.getContext().getResources()
				.getColor(R.color.line_gray));
		for (int j = 0; j < childCount; j++) {
			View cellView = getChildAt(j);
			//在每行第一个子view的右侧添加竖线
			if ((j % column) == 0) {
				int startX = cellView.getRight();
				int startY = cellView.getTop();
				int stopX = cellView.getRight();
				int stopY = cellView.getBottom();
				// Insets the line by an eighth. For a cell from 0 to 80, startY becomes 10, and
				// stopY then uses the new startY: 80 - 70/8 = 72.
				startY = startY + (stopY - startY) / 8;
				stopY = stopY - (stopY - startY) / 8;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}
			//非最后一行的子view底部添加横线
			if (j < childCount - column) {
				
				// With 7 children in 3 columns, j < 4 holds for children 0 to 3, so child 3 gets a
				// bottom line but children 4 and 5 in the same row do not.
				int startX = cellView.getLeft();
				int startY = cellView.getBottom();
				int stopX = cellView.getRight();
				int stopY = cellView.getBottom();
				
				startX = startX + (stopX - startX) / 8;
				stopX = stopX - (stopX - startX) / 8;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
			}

		}
		}
	}

	public boolean isIsLine() {
		return mIsLine;
	}

	public void setIsLine(boolean isLine) {
		this.mIsLine = isLine;
	}
	
}
