/*
 * View that draws mItemCount dots evenly spaced on a ring, starting at twelve o'clock and going
 * clockwise. One head dot is fully opaque and the rest fade with their distance behind it. The
 * head's position comes from the uptime clock rather than stored state, and every draw schedules
 * the next one 80 ms later.
 */
package com.pririvia.spinnerloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：一圈圆点，头部不透明，其余渐隐，每 80ms 前进一格
 */
public class SpinnerLoading extends View {

	private static final long STEP_MS = 80;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCircleRadius = 10;// px
	private int mItemCount = 8;

	public SpinnerLoading(Context context) {
		this(context, null);
	}

	public SpinnerLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff4a90e2);
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** 0 空心圆点, 1 实心圆点 */
	public void setPaintMode(int mode) {
		mPaint.setStyle(mode == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		invalidate();
	}

	public void setCircleRadius(int radius) {
		mCircleRadius = radius;
		invalidate();
	}

	/**
	 * A count of zero or less makes onDraw return before it draws or reschedules.
	 */
	public void setItemCount(int count) {
		mItemCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = mItemCount;
		if (n <= 0) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The ring radius leaves room for a dot at the edge; a 100×80 view with radius 10 gets 30.
		float ring = Math.min(getWidth(), getHeight()) / 2f - mCircleRadius;
		// The head index cycles through 0 to n-1, advancing once every 80 ms. With n=8 a full turn
		// takes 640 ms.
		int head = (int) (SystemClock.uptimeMillis() / STEP_MS % n);
		for (int i = 0; i < n; i++) {
			double angle = 2 * Math.PI * i / n;
			// With n=8, head=2 and i=5, this gives (2-5+8)%8 = 5.
			int behind = (head - i + n) % n;// 距头部的格数
			// Alpha falls linearly: the head gets 255, and with n=8 the dot 5 behind gets 255*3/8
			// = 95.
			mPaint.setAlpha(255 * (n - behind) / n);
			canvas.drawCircle(cx + (float) (ring * Math.sin(angle)),
					cy - (float) (ring * Math.cos(angle)), mCircleRadius, mPaint);
		}
		// 不可见或已移除时不再调用 onDraw，动画随之停止
		postInvalidateDelayed(STEP_MS);
	}
}
